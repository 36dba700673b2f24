/*
 * Holds at most one ApiRootStories in memory and exposes it through Rx sources. Nothing runs until
 * a returned Observable or Completable is subscribed; each subscription then reads or writes the
 * single shared field at that moment. A get that completes with no item signals a miss, and
 * StoryRepository uses that to fall back to the network.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class StoryCache {

    private ApiRootStories storyCache = null;

    public Completable clear() {
        return Completable.create(e -> clearStories(this, e));
    }

    public Observable<ApiRootStories> get() {
        return Observable.create(e -> getStories(this, e));
    }

    public Observable<ApiRootStories> save(ApiRootStories storyCache) {
        return Observable.create(e -> saveStories(this, storyCache, e));
    }

    public static void saveStories(StoryCache cache, ApiRootStories storyCache, ObservableEmitter e) {
        // The saved value is passed downstream unchanged, so callers can chain save inside a
        // flatMap and still receive the stories.
        cache.storyCache = storyCache;
        e.onNext(storyCache);
        e.onComplete();
    }

    public static void clearStories(StoryCache cache, CompletableEmitter e) {
        cache.storyCache = null;
        e.onComplete();
    }

    // Emits the cached stories, if there are any, then completes.
    public static void getStories(StoryCache cache, ObservableEmitter emitter) {
        ApiRootStories storyCache = cache.storyCache;
        if (storyCache != null) {
            emitter.onNext(storyCache);
        }
        emitter.onComplete();
    }
}
