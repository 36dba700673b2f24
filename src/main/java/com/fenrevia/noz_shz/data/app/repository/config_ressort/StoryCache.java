package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;

import ze.p_2;

/**
 * Keeps one ApiRootStories in memory, not one per URL. A save replaces it, and clear() drops it.
 */
public class StoryCache {

    private ApiRootStories storyCache = null;

    public ze.b_2 clear() {
        return ze.b_2.c(e -> {
            this.storyCache = null;
            e.b();
        });
    }

    public ze.n_2<ApiRootStories> get() {
        // Kind 2 sends SwitchingCallback.j to getStories below.
        return ze.n_2.create(new SwitchingCallback(this, 2));
    }

    public ze.n_2<ApiRootStories> save(ApiRootStories storyCache) {
        return ze.n_2.create(e -> {
            this.storyCache = storyCache;
            e.e(storyCache);
            e.c();
        });
    }

    // Emits the cached stories, if there are any, then completes.
    public static void getStories(StoryCache cache, p_2 emitter) {
        ApiRootStories storyCache = cache.storyCache;
        if (storyCache != null) {
            emitter.e(storyCache);
        }
        emitter.c();
    }
}
