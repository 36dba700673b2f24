/*
 * A single class serves three callback interfaces and reinterprets param0, param1 and id0 for each
 * entry point. Apply sends a list through a RessortRepository cache read or save, or builds
 * article pager state. Accept hands a controller's custom layout to its listener. Invoke forwards
 * a media item transition, and d posts a children-changed notice from a media browser. The caller
 * must pick constructor arguments that fit the entry point actually used, because every method
 * casts them without checking.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import android.os.Bundle;

import android.os.Handler;

import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.g0_2;
import androidx.media3.session.SessionResult;

import app.article.ArticlePagerPresenter;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

// Shared callback implementation; id0 selects the behaviour or carries an int argument.
public final class RessortListener implements io.reactivex.functions.Function, ListenerSet.Event, androidx.media3.common.util.Consumer {
    public final int id0;
    public final Object param0;
    public final Object param1;

    public RessortListener(Object param0, Object param1, int id0) {
        this.id0 = id0;
        this.param0 = param0;
        this.param1 = param1;
    }

    /**
     * For this entry point, param0 must be the MediaController and param1 the list of command
     * buttons. The listener's returned future must not be null, or checkNotNull throws.
     */
    @Override
    public void accept(Object input) {
        MediaController controller = (MediaController) param0;
        int arg = id0;

        MediaController.Listener result = (MediaController.Listener) input;
        MediaController impl = controller;
        ListenableFuture<SessionResult> future = result.onSetCustomLayout(impl, (List<CommandButton>) param1);

        Assertions.checkNotNull(future, "MediaController.Listener#onSetCustomLayout() must not return null");
        // Sending the result back to the session (MediaControllerImplBase
        // sendControllerResultWhenReady) is private in media3 and has no public form, so it is
        // left to the library.
    }

    // The browser's listener and handler are package-private in media3, so the listener is passed
    // in and the task runs on the browser's application looper.
    public void d(MediaBrowser controller, MediaBrowser.Listener listener) {
        String type = (String) param0;
        int windowIndex = id0;
        Bundle extras = (Bundle) param1;

        int flags = g0_2.d;
        // The extras are optional: a null Bundle yields null library params instead of being
        // parsed.
        MediaLibraryService.LibraryParams streamConfig
                = (extras == null) ? null : MediaLibraryService.LibraryParams.fromBundle(extras);

        MediaBrowser controller1 = controller;

        // If the browser is disconnected, the notification is dropped and nothing is queued for
        // later.
        if (controller1.isConnected()) {
            Runnable runnable = () -> listener.onChildrenChanged(
                controller1,
                type,
                windowIndex,
                streamConfig
            );

            if (listener != null) {
                // postOrRun runs the task at once when the caller is already on the application
                // looper's thread, and otherwise posts it to that looper.
                Util.postOrRun(new Handler(controller1.getApplicationLooper()), runnable);
            }
        }
    }

    @Override
    public Object apply(Object input) {
        switch (id0) {
            case 0:
                return RessortRepository.readResortFromCache(
                    (RessortRepository) param0,
                    (String) param1,
                    (List) input
                );

            case 1:
                return RessortRepository.saveResortList(
                    (RessortRepository) param0,
                    (String) param1,
                    (List) input
                );

            // Any id0 other than 0 or 1 arrives here. When apply is the entry point, id0 is
            // therefore a selector and cannot carry an integer argument.
            default:
                ArticlePagerPresenter presenter = (ArticlePagerPresenter) param0;
                Config config = (Config) param1;

                List articleList = (List) input;

                return presenter.buildPagerState(articleList, config);
        }
    }

    @Override
    public void invoke(Object listenerInput) {
        AnalyticsListener.EventTime listenerSet = (AnalyticsListener.EventTime) param0;
        MediaItem diff = (MediaItem) param1;
        // Here id0 is the transition reason handed to the analytics listener, not a selector.
        int arg = id0;

        AnalyticsListener listener = (AnalyticsListener) listenerInput;
        listener.onMediaItemTransition(listenerSet, diff, arg);
    }
}
