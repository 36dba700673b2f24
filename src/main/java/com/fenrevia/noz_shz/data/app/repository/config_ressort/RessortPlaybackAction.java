/*
 * A single class serves several callback interfaces and reinterprets param0, param1 and id0 for
 * each one. Accept shows audio metadata on an article fragment. Apply either applies freemium
 * rules through RessortRepository or combines config and search results for the article pager. d
 * notifies a media browser that search results changed. Invoke reports a position discontinuity,
 * and execute schedules transport work. The three constructors differ only in parameter order and
 * types, and the PositionInfo constructor supplies the typed arguments that invoke casts back.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.g0_2;

import android.os.Handler;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import scheduling.EventUploader;

import app.article.ArticlePagerPresenter;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import audio.AudioPlayerManager;

import article.ArticleFragment;
import article.ArticlePresenter;
import article.ArticleViewRef;


// Shared callback implementation; id0 selects the behaviour or carries an int argument.
public final class RessortPlaybackAction
        implements io.reactivex.functions.Function, ListenerSet.Event, SynchronizationGuard.CriticalSection, io.reactivex.functions.Consumer {
    public final int id0;
    public final Object param0;
    public final Object param1;

    public RessortPlaybackAction(Object param0, Object param1, int id0) {
        this.id0 = id0;
        this.param0 = param0;
        this.param1 = param1;
    }

    /**
     * This constructor makes the same assignments as the first one; only the argument order
     * differs.
     */
    public RessortPlaybackAction(Object param0, int id0, Object param1) {
        this.param0 = param0;
        this.id0 = id0;
        this.param1 = param1;
    }

    public RessortPlaybackAction(int id0, Player.PositionInfo param0, Player.PositionInfo param1) {
        this.id0 = id0;
        this.param0 = param0;
        this.param1 = param1;
    }

    @Override
    public void accept(Object input) {
        ArticlePresenter presenter = (ArticlePresenter) param0;
        int containerId = id0;
        ArticleAudioMetadata metadata = (ArticleAudioMetadata) input;

        // A null metadata emission does nothing and leaves the fragment as it was.
        if (metadata != null) {
            ArticleViewRef view = presenter.view;

            AudioPlayerManager audioPlayerManager = presenter.audioPlayerManager;
            AudioConfig audioConfig = audioPlayerManager.audioConfig;

            // Whether audio is available is decided per container, and the container id travels in
            // id0.
            boolean isAudioEnabled = audioPlayerManager.isAudioEnabled(containerId);
            ((ArticleFragment) view).showAudioMetadata(metadata, isAudioEnabled);
        }
    }

    @Override
    public Object apply(Object input) {
        switch (id0) {
            case 0:
                return RessortRepository.applyFreemium(
                    (RessortRepository) param0,
                    (Config) param1,
                    (Article) input
                );

            // Every id0 other than 0 ends here. The zipped Observable emits only once both the
            // fresh config and the search result have emitted, and the presenter's configConsumer
            // combines each pair.
            default:
                ArticlePagerPresenter presenter = (ArticlePagerPresenter) param0;
                String query = (String) param1;
                Config config = (Config) input;

                return io.reactivex.Observable.zip(
                    presenter.configUseCase.getConfig(),
                    presenter.searchRepository.searchFor(config, query),
                    presenter.configConsumer
                );
        }
    }

    // The browser's listener and handler are package-private in media3, so the listener is passed
    // in and the task runs on the browser's application looper.
    public void d(MediaBrowser controller, MediaBrowser.Listener listener) {
        String type = (String) param0;
        int windowIndex = id0;
        Bundle extras = (Bundle) param1;

        int flags = g0_2.d;
        // A null Bundle yields null library params instead of being parsed.
        MediaLibraryService.LibraryParams streamConfig
                = (extras == null) ? null : MediaLibraryService.LibraryParams.fromBundle(extras);

        MediaBrowser controller1 = controller;

        // If the browser is disconnected, the search-changed notice is dropped rather than
        // deferred.
        if (controller1.isConnected()) {
            Runnable runnable = () -> listener.onSearchResultChanged(
                controller1,
                type,
                windowIndex,
                streamConfig
            );

            if (listener != null) {
                Util.postOrRun(new Handler(controller1.getApplicationLooper()), runnable);
            }
        }
    }

    @Override
    public void invoke(Object listenerInput) {
        int reason = id0;
        Player.PositionInfo oldState = (Player.PositionInfo) param0;
        Player.PositionInfo newState = (Player.PositionInfo) param1;

        Player.Listener listener = (Player.Listener) listenerInput;
        // Both overloads are called, the reason-only one first, so a listener that overrides
        // either form still receives the discontinuity.
        listener.onPositionDiscontinuity(reason);
        listener.onPositionDiscontinuity(oldState, newState, reason);
    }

    @Override
    public Object execute() {
        EventUploader worker = (EventUploader) param0;

        // The value passed on is one above id0; for example, an id0 of 2 schedules with 3.
        worker.workScheduler.schedule(
            (TransportContext) param1,
            id0 + 1
        );

        // The critical section has no result to return, so it always yields null.
        return null;
    }
}
