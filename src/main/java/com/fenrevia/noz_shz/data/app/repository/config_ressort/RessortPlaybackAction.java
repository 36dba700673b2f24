package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.a0_2;
import androidx.media3.session.g0_2;
import androidx.media3.session.j_2;

import app.article.ArticlePagerPresenter;

import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import audio.AudioPlayerManager;

import article.ArticleFragment;
import article.ArticlePresenter;
import article.ArticleViewRef;

import r1.z_2;

import s7.q_2;

// Shared callback implementation; id0 selects the behaviour or carries an int argument.
public final class RessortPlaybackAction
        implements df.n_2, r1.n_2.a_2, g0_2.a_2, a8.b_2.a_2, df.f_2 {
    /**
     * id0 has a different role in each method: a selector in apply, a container id in accept, a
     * window index in d, a reason in invoke, and a base value in execute.
     */
    public final int id0;
    public final Object param0;
    public final Object param1;

    public RessortPlaybackAction(Object param0, Object param1, int id0) {
        this.id0 = id0;
        this.param0 = param0;
        this.param1 = param1;
    }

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

        // A null metadata is ignored. Otherwise param0 must be an ArticlePresenter whose view is
        // an ArticleFragment.
        if (metadata != null) {
            ArticleViewRef view = presenter.view;

            AudioPlayerManager audioPlayerManager = presenter.audioPlayerManager;
            AudioConfig audioConfig = audioPlayerManager.audioConfig;

            // Whether audio is enabled is checked per container, using the id carried in id0.
            boolean isAudioEnabled = audioPlayerManager.isAudioEnabled(containerId);
            ((ArticleFragment) view).showAudioMetadata(metadata, isAudioEnabled);
        }
    }

    @Override
    public Object apply(Object input) {
        // Only id0 0 runs the freemium path. Every other value runs the search, so param0 must
        // then be an ArticlePagerPresenter.
        switch (id0) {
            case 0:
                return RessortRepository.applyFreemium(
                    (RessortRepository) param0,
                    (Config) param1,
                    (Article) input
                );

            default:
                ArticlePagerPresenter presenter = (ArticlePagerPresenter) param0;
                String query = (String) param1;
                Config config = (Config) input;

                // The config is fetched again here. The input config is used only to parameterise
                // the search.
                return ze.n_2.zip(
                    presenter.configUseCase.getConfig(),
                    presenter.searchRepository.searchFor(config, query),
                    presenter.configConsumer
                );
        }
    }

    @Override
    public void d(a0_2 controller) {
        String type = (String) param0;
        int windowIndex = id0;
        Bundle extras = (Bundle) param1;

        int flags = g0_2.d;
        // A null extras bundle gives a null stream config instead of failing.
        MediaLibraryService.a_2 streamConfig
                = (extras == null) ? null : (MediaLibraryService.a_2) MediaLibraryService.a_2.f.e(extras);

        androidx.media3.session.m_2 controller1 = (androidx.media3.session.m_2) controller;

        // Nothing happens while the controller is disconnected.
        if (controller1.isConnected()) {
            androidx.media3.session.n_2 iplayer = (j_2) controller1.a;

            androidx.media3.session.l_2 runnable = new androidx.media3.session.l_2(
                controller1,
                type,
                windowIndex,
                streamConfig
            );

            j_2.a_2 listener = (j_2.a_2) iplayer.d;

            // The task is posted only when a listener is registered. Otherwise the request is
            // dropped.
            if (listener != null) {
                z_2.R(iplayer.e, new androidx.appcompat.app.n_2(runnable, listener, 7));
            }
        }
    }

    @Override
    public void invoke(Object listenerInput) {
        int reason = id0;
        Player.PositionInfo oldState = (Player.PositionInfo) param0;
        Player.PositionInfo newState = (Player.PositionInfo) param1;

        Player.Listener listener = (Player.Listener) listenerInput;
        // Both discontinuity overloads are called, the single-argument one first, so listeners
        // that override either one are notified.
        listener.onPositionDiscontinuity(reason);
        listener.onPositionDiscontinuity(oldState, newState, reason);
    }

    @Override
    public Object execute() {
        y7.h_2 worker = (y7.h_2) param0;

        // One is added, so id0 2 passes 3 here.
        worker.d.b(
            (q_2) param1,
            id0 + 1
        );

        return null;
    }
}
