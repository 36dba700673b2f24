package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.a0_2;
import androidx.media3.session.g0_2;
import androidx.media3.session.k_2;
import androidx.media3.session.w_2;

import app.article.ArticlePagerPresenter;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import i9.j_2;

import java.util.List;

import r1.z_2;

// Shared callback implementation; id0 selects the behaviour or carries an int argument.
public final class RessortListener implements df.n_2, r1.n_2.a_2, r1.g_2, g0_2.a_2 {
    public final int id0;
    public final Object param0;
    public final Object param1;

    public RessortListener(Object param0, Object param1, int id0) {
        this.id0 = id0;
        this.param0 = param0;
        this.param1 = param1;
    }

    @Override
    public void accept(Object input) {
        a0_2 controller = (a0_2) param0;
        int arg = id0;

        androidx.media3.session.n_2.b_2 result = (androidx.media3.session.n_2.b_2) input;
        androidx.media3.session.n_2 impl = controller.a;
        j_2 future = result.d();

        // Fails at once if the listener's result has no future. The message names
        // onSetCustomLayout.
        r1.a_2.e(future, "MediaController.Listener#onSetCustomLayout() must not return null");
        // The completion handler receives the same controller, future and id0 value.
        future.o(new w_2(controller, future, arg), i9.c_2.INSTANCE);
    }

    @Override
    public void d(a0_2 controller) {
        String type = (String) param0;
        int windowIndex = id0;
        Bundle extras = (Bundle) param1;

        // The rest mirrors RessortPlaybackAction.d, except that a k_2 task is built. Null extras
        // gives a null stream config.
        int flags = g0_2.d;
        MediaLibraryService.a_2 streamConfig
                = (extras == null) ? null : (MediaLibraryService.a_2) MediaLibraryService.a_2.f.e(extras);

        androidx.media3.session.m_2 controller1 = (androidx.media3.session.m_2) controller;

        // A disconnected controller or a missing listener drops the request without any error.
        if (controller1.isConnected()) {
            androidx.media3.session.n_2 iplayer = (androidx.media3.session.j_2) controller1.a;

            k_2 runnable = new k_2(
                controller1,
                type,
                windowIndex,
                streamConfig
            );

            androidx.media3.session.j_2.a_2 listener = (androidx.media3.session.j_2.a_2) iplayer.d;

            if (listener != null) {
                z_2.R(iplayer.e, new androidx.appcompat.app.n_2(runnable, listener, 7));
            }
        }
    }

    @Override
    public Object apply(Object input) {
        // id0 0 reads from the cache, 1 saves the list, and any other value builds pager state.
        // The types of param0 and param1 change with it.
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

            default:
                ArticlePagerPresenter presenter = (ArticlePagerPresenter) param0;
                Config config = (Config) param1;

                List articleList = (List) input;

                return presenter.buildPagerState(articleList, config);
        }
    }

    @Override
    public void invoke(Object listenerInput) {
        v1.b_2.a_2 listenerSet = (v1.b_2.a_2) param0;
        MediaItem diff = (MediaItem) param1;
        // id0 is passed unchanged as the third argument, and param0 must be a v1.b_2.a_2.
        int arg = id0;

        v1.b_2 listener = (v1.b_2) listenerInput;
        listener.onMediaItemTransition(listenerSet, diff, arg);
    }
}
