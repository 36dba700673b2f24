/*
 * Handles the presenter's Rx results and picks its work by mode. Mode 1 takes a loaded Config and
 * may open the rating dialog. Any other mode takes a PlaylistBundle from loadAudio, copies its
 * limits and items into the shared AudioPlayerManager, schedules cache expiry and may load the
 * initial playlist. run serves as loadConfig's terminate action and hides the progress layout that
 * PlaylistCombiner showed on subscribe.
 */
package zenreria;

import android.os.Handler;

import app.login.SessionManager;
import app.tracking.ui.BaseTrackingFragment;

import audio.AudioPlayerManager;

import cache.CacheExpiryTask;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.DreiQAudioConfig;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Rating;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import features.FeatureFlags;

import java.util.List;

import logging.Logger;

import rx.ActionTask;
import functions.Consumer2;

import util.UrlUtils;

public final class ZenreRiaAction implements ActionTask, Consumer2 {

    /**
     * Selects the branch of accept: 1 runs the rating check and every other value runs playlist
     * handling. The presenter passes 0 where only run is used and 2 for playlists.
     */
    public final int mode;
    public final ZenreRiaPresenter presenter;

    public ZenreRiaAction(final ZenreRiaPresenter presenter, final int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object o) {
        boolean loadInitialPlaylist = false;
        switch (mode) {
            case 1: {
                // Shows the rating dialog once the configured usage or reminder time has passed
                final Config config = (Config) o;
                final ZenreRiaView view = presenter.view;
                final SharedPreferencesModule sharedPreferencesModule = App.Companion.getInstance().getComponent().getSharedPreferencesModule();
                // A negative stored value disables the dialog. A value of 0 means it was never
                // deferred, so the time since first login counts; a positive value is when a
                // reminder was set, so the time since then counts. Example: stored 0, rating time
                // 600 and usage 601 show the dialog, but usage 600 does not, because the test is
                // strict.
                final long showRatingDialogIn = sharedPreferencesModule.getLongSynchronously("show_rating_dialog_in", 0L);
                if (showRatingDialogIn >= 0L) {
                    if (sharedPreferencesModule.getBooleanSynchronously("is_user_logged_in_key")) {
                        final List<Rating> ratings = config.rating;
                        if (ratings != null && !ratings.isEmpty()) {
                            // Only the first rating entry of the config is used.
                            final Rating rating = ratings.get(0);
                            if (FeatureFlags.ratingEnabled) {
                                final long usageTime = new SessionManager(sharedPreferencesModule, view).getTimeSinceFirstLogin();
                                if (showRatingDialogIn == 0L) {
                                    final Number time = rating.getTime();
                                    if (time != null && usageTime > time.intValue()) {
                                        ((BaseTrackingFragment) view).showRatingDialog(rating);
                                    }
                                } else {
                                    final Number timeReminder = rating.getTimeReminder();
                                    if (timeReminder != null) {
                                        if (UrlUtils.currentTime() - showRatingDialogIn > timeReminder.intValue()) {
                                            ((BaseTrackingFragment) view).showRatingDialog(rating);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                final ZenreRiaPresenter.PlaylistBundle playlistBundle = (ZenreRiaPresenter.PlaylistBundle) o;
                final Playlists playlists = playlistBundle.response.playlists;
                final PlaylistConfiguration configuration = playlistBundle.configuration;
                final AudioPlayerManager playerManager = AudioPlayerManager.INSTANCE;
                // Stored before the try, so the configuration is kept even if reading its limits
                // fails.
                playerManager.playlistConfiguration = configuration;
                // A missing part throws here and is only logged. Fields assigned before the
                // throwing line keep their new values and the rest keep their previous ones; for
                // example, without recentlyHeard the sticky age stays unchanged.
                try {
                    // Set max playlist items and local cache time
                    playerManager.localCacheTime = configuration.config.localCacheTime;
                    playerManager.mainMaxItems = configuration.config.playlists.main.maxItems;
                    playerManager.recentlyHeardMaxItems = configuration.config.playlists.recentlyHeard.maxItems;
                    playerManager.stickyPlayerPlaylistAge = configuration.config.openStickyPlayerPlaylistAge.intValue();
                } catch (Exception e) {
                    Logger.log(e);
                }
                // The chain observes on the main scheduler, so this Handler binds to the main
                // looper. The delay is the localCacheTime just read, or the earlier value if
                // reading it failed.
                new Handler().postDelayed(CacheExpiryTask.INSTANCE, playerManager.localCacheTime);

                // An empty or absent main list leaves the player's current items in place instead
                // of clearing them; the recently heard list below follows the same rule.
                if (playlists != null && playlists.main != null && !playlists.main.items.isEmpty()) {
                    playerManager.mainPlaylistItems = playlists.main.items;
                }

                if (playlists != null && playlists.recentlyHeard != null && !playlists.recentlyHeard.items.isEmpty()) {
                    playerManager.setRecentlyHeardItems(playlists.recentlyHeard.items);
                }

                final SharedPreferencesModule sharedPreferencesModule = App.instance.getComponent().getSharedPreferencesModule();

                // The timestamp is read and then reset to -1, so each return from background is
                // judged only once. Values of -1 or 0 mean none was recorded.
                final long appGoesBackgroundTimestamp = sharedPreferencesModule.getLongSynchronously("app_goes_background_timestamp", -1L);
                sharedPreferencesModule.putLongSynchronously("app_goes_background_timestamp", -1L);

                // A quick return reloads the initial playlist only when nothing is playing.
                // Example: stored 1000, now 1500 and age 600 give 500 < 600, so it loads. With no
                // timestamp it loads whenever nothing is playing.
                if (appGoesBackgroundTimestamp > 0L) {
                    final long timeDiff = UrlUtils.currentTime() - appGoesBackgroundTimestamp;
                    if (timeDiff < playerManager.stickyPlayerPlaylistAge && !playerManager.isPlaying()) {
                        loadInitialPlaylist = true;
                    }
                } else {
                    loadInitialPlaylist = !playerManager.isPlaying();
                }
                if (loadInitialPlaylist) {
                    App.instance.audioPlayerWidget.loadInitialPlaylist();
                }
                final PlaylistConfiguration playlistConfiguration = playlistBundle.configuration;
                if (playlistConfiguration != null) {
                    final DreiQAudioConfig audio = playlistConfiguration.config;
                    // A timeout of 0 keeps the current audio service; any other value rebuilds it
                    // with that timeout.
                    if (audio != null && audio._3qRequestTimeout.intValue() != 0) {
                        App.instance.getComponent().getDataModule().recreateAudioService(playlistBundle.configuration.config._3qRequestTimeout);
                    }
                }
                return;
            }
        }
    }

    /**
     * 8 is View.GONE. As a terminate action this runs after both success and error.
     */
    @Override
    public void run() {
        ((ZenreRiaFragment) presenter.view).progressLayout.setVisibility(8);
    }
}
