/*
 * Bridges RxJava callbacks to static helpers of the audio repository, and one object serves in
 * whichever role it is handed to. As a Consumer it passes the received metadata, with the stored
 * owner and article, to AudioRepository.cacheArticleMeta. As an ObservableOnSubscribe it hands the
 * stored string and the emitter to AudioRepository$1.loadCachedPlaylist.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public final class ArticleAudioCallback implements ObservableOnSubscribe, Consumer {
    /**
     * Holds an Article when used as a Consumer and a String when used as an ObservableOnSubscribe;
     * the casts below throw if the role and the stored type do not match.
     */
    public final Object article;
    public final Object owner;

    @Override
    public final void accept(Object metadata) {
        AudioRepository.cacheArticleMeta((AudioRepository)this.owner, (Article)this.article, (ArticleAudioMetadata)metadata);
    }

    @Override
    public final void subscribe(ObservableEmitter callback) {
        AudioRepository$1.loadCachedPlaylist((AudioRepository$1)this.owner, (String)this.article, callback);
    }

    /**
     * The owner comes first and the article second, the reverse of the field order above.
     */
    public ArticleAudioCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.article = obj2;
    }
}
