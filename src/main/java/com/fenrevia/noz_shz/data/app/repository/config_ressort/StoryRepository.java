/*
 * Gets stories either straight from the network, storing each result in StoryCache, or from the
 * cache with the network as fallback, depending on the DataSourceStrategy.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class StoryRepository {

    private final StoryCache cache;
    private final StoryCloud cloud;

    public StoryRepository(StoryCache cache, StoryCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    public Observable<ApiRootStories> getStories(String url, DataSourceStrategy strategy) {
        return strategy.equals(DataSourceStrategy.CLOUD_ONLY)
                ? getFromServerAndCache(url)
                : getFromCacheFirst(url);
    }

    private Observable<ApiRootStories> getConfigFromCacheOnly() {
        return cache.get();
    }

    private Observable<ApiRootStories> getFromCacheFirst(String url) {
        // switchIfEmpty subscribes to the network branch only when the cache completes without
        // emitting, so a cached value skips the request. The branch is built here but starts only
        // on a miss.
        return cache.get().switchIfEmpty(getFromServerAndCache(url));
    }

    private Observable<ApiRootStories> getFromServerAndCache(String url) {
        // Each network result is written to the cache and then re-emitted by save.
        return cloud.get(url).flatMap(cache::save);
    }

    public Completable clearCache() {
        return cache.clear();
    }
}
