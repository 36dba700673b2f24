package androidx.media3.session;

import android.os.Bundle;

import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import audio.AudioState;
import common.Pair;
import events.ControllerEvent;
import functions.Consumer2;
import app.login.AppUtils;
import logging.Logger;
import app.welrevan.MainViewModel;
import media.Consumer;
import media.Equality;
import app.paywall.data.MenuRessortEntry;
import playback.PlaybackEvent;
import zenreria.ZenreRiaPresenter;
import support.StateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The kind in field a picks the accept() branch. d(a0_2) ignores it and treats d as the new state.
 */
public final class e0_2 implements Consumer, g0_2.a_2, Consumer2 {

  public final int a;

  public final Object d;

  public final boolean c;

  public e0_2(Object target, boolean enabled, int kind) {
    this.a = kind;

    this.d = target;
    this.c = enabled;
  }

  @Override
  public void accept(Object value) {
    switch (a) {
      case 0:
        {
          c0_2.b_2 callback = (c0_2.b_2) d;
          boolean enabled = c;
          n_2.b_2 listener = (n_2.b_2) value;
          new Bundle().putBoolean("androidx.media3.session.ARGUMENT_CAPTIONING_ENABLED", enabled);
          n_2 controller = callback.e.b;
          new o0_2("androidx.media3.session.SESSION_COMMAND_ON_CAPTIONING_ENABLED_CHANGED", Bundle.EMPTY);
          listener.e();
          return;
        }
      default:
        {
          ZenreRiaPresenter presenter = (ZenreRiaPresenter) d;
          boolean selected = c;
          Config config = (Config) value;
          AudioState audioState = AudioState.instance;
          List<AudioConfig> audioConfigs = config.audioConfigs;
          boolean reload = false;
          // Audio config changes only when the list has entries, and then the first one is used.
          if (audioConfigs != null && !audioConfigs.isEmpty()) {
            audioState.audioConfig = config.audioConfigs.get(0);
          }
          // Any failure below, such as an empty ads list or a missing frontpage ressort, is
          // reported and swallowed. The pages are then not shown.
          try {
            presenter.applyConfig(config);
            presenter.showAds = config.ads.get(0).showAds;
            presenter.config = config;
            String tooltipText = "";
            // The last "quickNavi" tooltip wins. With none, the text stays empty.
            for (ConfigToolTip tip : config.tooltips) {
              if (tip.id.contentEquals("quickNavi")) {
                tooltipText = tip.text;
              }
            }
            MainViewModel viewModel = presenter.mainViewModel;
            // A pending reload is used once: the flag is cleared and this pass reloads.
            if (viewModel.reloadPending) {
              viewModel.reloadPending = false;
              reload = true;
            }
            ArrayList<MenuRessortEntry> entries = new ArrayList<>();
            ConfigMenuRessort ressort = AppUtils.findRessortById("ece_frontpage", config.menuRessorts);
            // Stores the opposite of reload, so the flag is false exactly when this pass reloads.
            presenter.preferences.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_ece_frontpage", !reload);
            // The frontpage entry is always first and is the only one built here with the selected
            // value.
            entries.add(new MenuRessortEntry(ressort.title, ressort.trackingName, selected, ressort));
            presenter.addMenuEntries(entries, config, reload);
            Pair pages = new Pair(entries, tooltipText);
            ((ZenreRiaFragment) presenter.view).progressView.setVisibility(8);
            ((ZenreRiaFragment) presenter.view).showPages(pages);
          } catch (Exception e) {
            Logger.log(e);
          }
          return;
        }
    }
  }

  // Queues a listener event for every part of the player state that changed, then flushes them.
  @Override
  public void d(a0_2 controller) {
    // Each changed part of the state gets its own listener event, and all queued events are sent
    // together at the end.
    final m0_2 newState = (m0_2) this.d;

    boolean cloneMediaItem = this.c;
    int maxQueueSize = g0_2.d;

    // While disconnected, the stored state is not replaced and no events are queued.
    if (!controller.isConnected()) {
      return;
    }
    m0_2 oldState = controller.l;
    // From here on, comparisons use controller.l. With cloneMediaItem set, that can differ from
    // newState.
    controller.l = newState;
    // When set, the old state's k is kept and put into the builder, so the stored state mixes new
    // and old values.
    if (cloneMediaItem) {
      androidx.media3.common.t_2 existingPlaylistMetadata = oldState.k;
      m0_2.a_2 builder = new m0_2.a_2(newState);
      builder.j = existingPlaylistMetadata;

      controller.l = builder.a();
    }
    // Identical references, or equality through a(...), mean no timeline event. A null old value
    // with a non-null new one always notifies.
    boolean canNotifyPlaylistChange =
        oldState.a == controller.l.a
            || (oldState.a != null && oldState.a.a(controller.l.a));
    if (!canNotifyPlaylistChange) {
      controller.h.c(10,
        new t_2(controller, 2));

      // The second event is queued only when the new value is non-null.
      if (controller.l.a != null) {
        controller.h.c(
          10,
          new s_2(controller, 4));
      }
    }
    androidx.media3.common.k_2 oldTracks = oldState.f();
    androidx.media3.common.k_2 newTracks = controller.l.f();
    if (!Equality.areEqual(oldTracks, newTracks)) {
      controller.h.c(1,
              new PlaybackEvent(controller, newTracks, 12));
    }
    if (!Equality.areEqual(oldState.h, controller.l.h)) {
      controller.h.c(
          12,
              new r_2(controller, 7));
    }
    if (oldState.i != controller.l.i) {
      controller.h.c(8,
              new s_2(controller, 6));
    }
    if (oldState.j != controller.l.j) {
      controller.h.c(9,
              new t_2(controller, 8));
    }

    // Skipped when the value was carried over, since it then cannot differ.
    if (!cloneMediaItem && !Equality.areEqual(oldState.k, controller.l.k)) {
      controller.h.c(
          0,
          new ControllerEvent(controller, 1, 2));
    }

    if (!Equality.areEqual(oldState.m, controller.l.m)) {
      controller.h.c(-1,
              new s_2( controller, 7));
    }
    if (oldState.n != controller.l.n) {
      controller.h.c(
          -1,
              new t_2(controller, 9));
    }
    if (!Equality.areEqual(oldState.o, controller.l.o)) {
      controller.h.c(-1,
              new r_2(controller, 8));
    }
    // p is dereferenced on both states, so neither may be null here. One change queues two events.
    if (!oldState.p.a.equals(controller.l.p.a)) {
      controller.h.c(-1,
              new r_2(controller, 2));
      controller.h.c(
          -1,
              new s_2(controller, 1));
    }
    if (!Equality.areEqual(oldState.q, controller.l.q)) {
      controller.h.c(
          -1,
              new t_2(controller, 3));
    }
    if (oldState.r != controller.l.r || oldState.s != controller.l.s) {
      controller.h.c(-1,
              new r_2(controller, 3));
    }
    if (oldState.t != controller.l.t) {
      controller.h.c(5,
              new s_2(controller, 2));
    }
    if (oldState.x != controller.l.x) {
      controller.h.c(6,
              new t_2(controller, 4));
    }
    if (oldState.y != controller.l.y) {
      controller.h.c(
          4,
              new r_2(controller, 4));
    }
    if (oldState.v != controller.l.v) {
      controller.h.c(
          7,
              new s_2(controller, 3));
    }
    if (oldState.w != controller.l.w) {
      controller.h.c(3,
              new t_2(controller, 5));
    }
    if (!Equality.areEqual(oldState.l, controller.l.l)) {
      controller.h.c(
          -1,
              new r_2(controller, 5));
    }
    if (!Equality.areEqual(oldState.e, controller.l.e)
        || !Equality.areEqual(oldState.f, controller.l.f)) {
      controller.h.c(11,
              new t_2(controller, 6));
    }
    if (!Equality.areEqual(oldState.z, controller.l.z)) {
      controller.h.c(
          14,
              new r_2(controller, 6));
    }
    if (oldState.A != controller.l.A) {
      controller.h.c(16,
              new s_2(controller, 5));
    }
    if (oldState.B != controller.l.B) {
      controller.h.c(
          17,
              new t_2(controller, 7));
    }
    // These two checks compare with newState directly rather than controller.l.
    if (oldState.C != newState.C) {
      controller.h.c(
          18,
              new x_2(newState, 2));
    }
    if (!Equality.areEqual(oldState.D, newState.D)) {
      controller.h.c(
          19,
              new StateEvent(newState, 6));
    }
    // Sends everything queued above in one pass.
    controller.h.b();
  }

}
