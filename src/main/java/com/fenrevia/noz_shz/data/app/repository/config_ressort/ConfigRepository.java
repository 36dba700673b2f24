/*
 * Chooses where the Config comes from according to a DataSourceStrategy, combining the in-memory
 * ConfigCache and ConfigCloud. CLOUD_ONLY always asks the server and TEST_CACHE_ONLY reads only
 * the cache. Every other strategy reads the cache first and asks the server only if the cache is
 * empty.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class ConfigRepository {
    private final ConfigCache cache;
    private final ConfigCloud cloud;
    public final ConfigStore store;

    public ConfigRepository(ConfigCache configCache,
                            ConfigCloud configCloud,
                            ConfigStore configStore) {
        this.cache = configCache;
        this.cloud = configCloud;
        this.store = configStore;
    }

    public Observable<Config> fetchConfig(DataSourceStrategy strategy) {
        if (strategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getConfigFromServerAndCache();
        } else if (strategy.equals(DataSourceStrategy.TEST_CACHE_ONLY)) {
            return getConfigFromCacheOnly();
        } else {
            return getConfigFromCacheFirst();
        }
    }

    private Observable<Config> getConfigFromCacheFirst() {
        // The server Observable is built when this method runs, so cloud.get reads its preference
        // here even if the cache answers later; the server source is subscribed only when the
        // cache completes without a value.
        return cache.get()
                .switchIfEmpty(getConfigFromServerAndCache());
    }

    private Observable<Config> getConfigFromCacheOnly() {
        return cache.get();
    }

    private Observable<Config> getConfigFromServerAndCache() {
        // Each config from the server is flat-mapped through ResultMapper with the cache and kind
        // 0.
        return cloud.get().flatMap(new ResultMapper(cache, 0));
    }

    public Completable clearCache() {
        return cache.clear();
    }

    public ConfigCloud getCloud() {
        return this.cloud;
    }
}
