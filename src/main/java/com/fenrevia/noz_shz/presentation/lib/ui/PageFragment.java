package com.fenrevia.noz_shz.presentation.lib.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import java.util.TimerTask;

import article.ArticleFragment;
import article.ArticlePresenter;

/**
 * Keeps an article page's audio button in step with the player. As the page's timer task (every
 * second while the audio feature is on) it shows the button for the article's cached read-aloud
 * metadata, as pause while the article plays and as play otherwise.
 */
public final class PageFragment extends TimerTask {
    public final ArticlePresenter presenter;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PageFragment(ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        ArticlePresenter presenter = this.presenter;
        Article article = presenter.article;
        // Pages without audio, and articles whose metadata is not cached yet, are left alone.
        if (presenter.audioDisabled || article == null || presenter.audioRepository == null
                || !presenter.audioRepository.existInCache(article.articleId)) {
            return;
        }
        ArticleAudioMetadata metadata = presenter.audioRepository.getFromCache(article.articleId);
        boolean playing = presenter.audioPlayerManager.isPlaying(article.articleId);
        // The timer runs on its own thread; the view is changed on the main thread.
        mainHandler.post(() -> {
            if (presenter.view instanceof ArticleFragment) {
                ((ArticleFragment) presenter.view).showAudio(metadata, playing);
            }
        });
    }

    /**
     * A list the page's audio state depends on changed (e.g. the playlist): source gets whether
     * the page's article is the one playing now.
     */
    public static void onListChanged(PageFragment page, MediatorLiveData source) {
        Article article = page.presenter.article;
        source.setValue(article != null && page.presenter.audioPlayerManager.isPlaying(article.articleId));
    }
}
