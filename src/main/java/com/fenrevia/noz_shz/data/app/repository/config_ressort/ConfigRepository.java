package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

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

    /**
     * CLOUD_ONLY always hits the server and TEST_CACHE_ONLY only reads memory. Every other
     * strategy tries the cache first.
     */
    public ze.n_2<Config> fetchConfig(DataSourceStrategy strategy) {
        if (strategy.equals(DataSourceStrategy.CLOUD_ONLY)) {
            return getConfigFromServerAndCache();
        } else if (strategy.equals(DataSourceStrategy.TEST_CACHE_ONLY)) {
            return getConfigFromCacheOnly();
        } else {
            return getConfigFromCacheFirst();
        }
    }

    private ze.n_2<Config> getConfigFromCacheFirst() {
        // The fallback argument is built on every call, so cloud.get() runs and reads the
        // test-config preference even when the cache holds a config.
        return cache.get()
                .switchIfEmpty(getConfigFromServerAndCache());
    }

    /**
     * Yields nothing when no config has been saved, with no network fallback.
     */
    private ze.n_2<Config> getConfigFromCacheOnly() {
        return cache.get();
    }

    private ze.n_2<Config> getConfigFromServerAndCache() {
        // Each server config passes through a ResultMapper bound to the cache.
        return cloud.get().flatMap(new ResultMapper(cache, 0));
    }

    public ze.b_2 clearCache() {
        return cache.clear();
    }

    public ConfigCloud getCloud() {
        return this.cloud;
    }
}
