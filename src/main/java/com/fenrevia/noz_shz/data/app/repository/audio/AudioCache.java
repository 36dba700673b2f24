/*
 * Holds audio metadata in memory by article id. It serves that metadata both directly and as an
 * Observable that emits the stored entry, if any, then completes.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class AudioCache {
    private Map<Integer, ArticleAudioMetadata> cache;

    public AudioCache() {
        cache = new HashMap<>();
    }

    public void addArticleMeta(int articleId, ArticleAudioMetadata audioMeta) {
        // The first value stored for an id wins; later ones are dropped until clearCache empties
        // the map.
        if (cache.containsKey(articleId)) {
            return;
        }
        cache.put(articleId, audioMeta);
    }

    public void clearCache() {
        cache.clear();
    }

    public boolean containsAudioMeta(int articleId) {
        return cache.containsKey(articleId);
    }

    public ArticleAudioMetadata getAudioMetaSync(int articleId) {
        if (containsAudioMeta(articleId)) {
            return cache.get(articleId);
        }
        return null;
    }

    public Observable<ArticleAudioMetadata> getAudioMeta(int articleId) {
        // The lookup happens on subscription, not when this method is called; a missing id
        // completes with no item, so callers can chain switchIfEmpty.
        return Observable.create(emitter -> emitAudioMetaOf(this, articleId, emitter));
    }

    private void emitAudioMeta(int articleId, ObservableEmitter emitter) throws Exception {
        ArticleAudioMetadata meta = getAudioMetaSync(articleId);
        if(meta != null) {
            emitter.onNext(meta);
        }
        emitter.onComplete();
    }

    // Entry point that passes checked exceptions through unchanged.
    public static void emitAudioMetaOf(AudioCache cache, int articleId, ObservableEmitter emitter) {
        try {
            cache.emitAudioMeta(articleId, emitter);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Type erasure lets this cast rethrow any Throwable without a throws clause; the return type
     * only lets callers write throw, as the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
