package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

public class StoryRepository {

    private final StoryCache cache;
    private final StoryCloud cloud;

    public StoryRepository(StoryCache cache, StoryCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    /**
     * Outside CLOUD_ONLY, cached stories are returned for any url, since StoryCache holds a single
     * set. The url matters only when the cache is empty.
     */
    public ze.n_2<ApiRootStories> getStories(String url, DataSourceStrategy strategy) {
        return strategy.equals(DataSourceStrategy.CLOUD_ONLY)
                ? getFromServerAndCache(url)
                : getFromCacheFirst(url);
    }

    private ze.n_2<ApiRootStories> getConfigFromCacheOnly() {
        return cache.get();
    }

    private ze.n_2<ApiRootStories> getFromCacheFirst(String url) {
        return cache.get().switchIfEmpty(getFromServerAndCache(url));
    }

    private ze.n_2<ApiRootStories> getFromServerAndCache(String url) {
        return cloud.get(url).flatMap(cache::save);
    }

    public ze.b_2 clearCache() {
        return cache.clear();
    }
}
