/*
 * A small callback that stores one target object and a flag, with a kind code choosing what accept
 * does. Kind 0 reports a captioning change to a MediaController listener as a custom command. Any
 * other kind applies a loaded Config to a presenter and builds its menu. As a controller task, d
 * passes the stored PlayerInfo and flag to a connected controller and ignores the kind.
 */
package androidx.media3.session;

import android.os.Bundle;

import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import audio.AudioPlayerManager;
import kotlin.Pair;
import functions.Consumer2;
import app.login.AppUtils;
import logging.Logger;
import app.welrevan.MainViewModel;
import androidx.media3.common.util.Consumer;
import app.paywall.data.MenuRessortEntry;
import zenreria.ZenreRiaPresenter;

import java.util.ArrayList;
import java.util.List;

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
          MediaController.Listener listener = (MediaController.Listener) value;
          Bundle args = new Bundle();
          // The flag travels in the arguments Bundle, while the command itself carries empty
          // extras. The controller comes from the callback's owning object.
          args.putBoolean("androidx.media3.session.ARGUMENT_CAPTIONING_ENABLED", enabled);
          MediaController controller = callback.e.b;
          SessionCommand command = new SessionCommand("androidx.media3.session.SESSION_COMMAND_ON_CAPTIONING_ENABLED_CHANGED", Bundle.EMPTY);
          listener.onCustomCommand(controller, command, args);
          return;
        }
      default:
        {
          ZenreRiaPresenter presenter = (ZenreRiaPresenter) d;
          boolean selected = c;
          Config config = (Config) value;
          AudioPlayerManager audioState = AudioPlayerManager.INSTANCE;
          List<AudioConfig> audioConfigs = config.audioConfigs;
          boolean reload = false;
          // The first audio config replaces the shared one only when the list has entries;
          // otherwise the previous value stays.
          if (audioConfigs != null && !audioConfigs.isEmpty()) {
            audioState.audioConfig = config.audioConfigs.get(0);
          }
          // An exception anywhere from loading audio to updating the view is logged, and the steps
          // after it are skipped.
          try {
            presenter.loadAudio(config);
            presenter.showAds = config.ads.get(0).showAds;
            presenter.config = config;
            String tooltipText = "";
            // If several tooltips have id "quickNavi", the last one wins; with none, the text
            // stays empty.
            for (ConfigToolTip tip : config.tooltips) {
              if (tip.id.contentEquals("quickNavi")) {
                tooltipText = tip.text;
              }
            }
            MainViewModel viewModel = presenter.activityPresenter;
            // A pending reload is consumed here: the flag is cleared, so only this call builds
            // with reload set.
            if (viewModel.reloadPending) {
              viewModel.reloadPending = false;
              reload = true;
            }
            ArrayList<MenuRessortEntry> entries = new ArrayList<>();
            ConfigMenuRessort ressort = AppUtils.findRessortById("ece_frontpage", config.menuRessorts);
            // The one-hit value is the opposite of reload and is written synchronously before the
            // menu is built.
            presenter.sharedPreferencesModule.setOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_ece_frontpage", !reload);
            // The frontpage entry is added first and marked with the stored flag before
            // buildMenuItems is given the list.
            entries.add(new MenuRessortEntry(ressort.title, ressort.trackingName, selected, ressort));
            presenter.buildMenuItems(entries, config, reload);
            Pair pages = new Pair(entries, tooltipText);
            ((ZenreRiaFragment) presenter.view).progressLayout.setVisibility(8);
            ((ZenreRiaFragment) presenter.view).onResortStateChanged(pages);
          } catch (Exception e) {
            Logger.log(e);
          }
          return;
        }
    }
  }

  // Queues a listener event for every part of the player state that changed, then flushes them.
  @Override
  public void d(MediaControllerImplBase controller) {
    final PlayerInfo newState = (PlayerInfo) this.d;

    boolean cloneMediaItem = this.c;
    int maxQueueSize = g0_2.d;

    // A disconnected controller drops the new state.
    if (!controller.isConnected()) {
      return;
    }
    // With cloneMediaItem set, the controller keeps its old timeline in the new state.
    controller.onPlayerInfoChanged(newState, new PlayerInfo.BundlingExclusions(cloneMediaItem, false));
  }

}
