/*
 * Acts as the deferred source of an RxJava Observable. On each subscription it passes the cache,
 * the key and the emitter to one of three static RessortCache lookups, and that helper does the
 * emitting to the subscriber.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

// Reads from the ressort cache; requestType selects which lookup runs.
public final class RessortCacheCallback implements ObservableOnSubscribe {
    public final int requestType;
    public final RessortCache cache;
    public final String key;

    public RessortCacheCallback(RessortCache cache, String key, int requestType) {
        this.requestType = requestType;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void subscribe(ObservableEmitter callback) {
        switch (requestType) {
            case 0:
                RessortCache.invokeGetArticleForUrl(cache, key, callback);
                break;

            case 1:
                RessortCache.invokeGetArticlesForResort(cache, key, callback);
                break;

            // Any requestType other than 0 or 1, including a negative value, falls through to the
            // resort list lookup.
            default:
                RessortCache.invokeGetResortList(cache, key, callback);
                break;
        }
    }
}
