/*
 * Rx consumer that stores received audio metadata for a fixed article id in the repository's
 * cache. Mode 0 goes through cacheMeta and any other value through cacheMetaById. Both routes end
 * in the same AudioCache.addArticleMeta call with the same id, so the first stored value for that
 * id is kept either way.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;

public final class AudioMetaConsumer implements io.reactivex.functions.Consumer {

    public final int mode;
    public final AudioRepository repository;
    public final int articleId;

    public AudioMetaConsumer(AudioRepository repository, int articleId, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.articleId = articleId;
    }

    @Override
    public final void accept(Object object) {
        AudioRepository audioRepository = this.repository;
        int articleId = this.articleId;
        switch (mode) {
            case 0:
                AudioRepository.cacheMeta(audioRepository, articleId, (ArticleAudioMetadata) object);
                return;
            default:
                AudioRepository.cacheMetaById(audioRepository, articleId, (ArticleAudioMetadata) object);
                return;
        }
    }
}
