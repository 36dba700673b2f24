/*
 * Runs the audio settings screen. Switch toggles are buffered in pendingChanges and are written to
 * shared preferences only when saveSettings runs, which then logs an analytics event and closes
 * the screen. Touches on the delete-playlist button recolor it, post a delete event when the
 * release lands inside the button, and log that action. The network dialog calls back through
 * SettingsSaveAction, which reads hasChanges. Every handler casts and dereferences view, so a view
 * must be attached before any of them runs.
 */
package app.audio.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.i_2;
import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.settings.audio.AudioSettingsFragment;

import de.dk.newsapp.R;

import java.util.HashMap;

import app.login.AppUtils;

import dialogs.NetworkDialog;

import mvp.Presenter;

import util.StringUtils;

import app.tracking.ui.BaseTrackingFragment;

public final class AudioSettingsPresenter implements Presenter<AudioSettingsView>,
        CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Maps "autoPlaylistDownload" and "noWifiNetworkDownload" to the latest Boolean switch state;
     * nothing is removed here, so a later toggle overwrites an earlier one.
     */
    public HashMap pendingChanges = new HashMap<>();
    /**
     * Set by any toggle of either download switch and never reset here, so toggling a switch back
     * to its first state still counts as a change.
     */
    public boolean hasChanges;
    /**
     * Null after detach; every handler below casts it to AudioSettingsFragment or
     * BaseTrackingFragment.
     */
    public AudioSettingsView view;
    public final ConfigResortUseCase configResortUseCase;
    public final NetworkDialog networkDialog;
    public SubscribeComponent subscribeComponent;
    public SharedPreferencesModule sharedPreferences;

    public AudioSettingsPresenter(
            final ConfigResortUseCase configResortUseCase,
            final SharedPreferencesModule sharedPreferences,
            final FragmentActivity fragmentActivity) {
        this.configResortUseCase = configResortUseCase;
        this.sharedPreferences = sharedPreferences;
        // The dialog's listener is bound to this presenter, so confirming can read hasChanges and
        // call closeScreen.
        this.networkDialog = new NetworkDialog(fragmentActivity, new SettingsSaveAction(this));
    }

    // ----------------------------------------------------------------------------
    // Presenter
    // ----------------------------------------------------------------------------

    /**
     * Detaches a view from the presenter.
     */
    @Override
    public void detach() {
        this.view = null;
        // subscribeComponent is not set by the constructor; it must be assigned before detach,
        // or this throws a NullPointerException.
        subscribeComponent.dispose();
    }

    // ----------------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------------

    @Override
    public void onCheckedChanged(final CompoundButton listener, final boolean listState) {

        // Only the two download switches are recorded; any other id leaves both pendingChanges and
        // hasChanges untouched.
        switch (listener.getId()) {
            case R.id.playlist_automatic_download_switch:
                pendingChanges.put("autoPlaylistDownload", listState);
                this.hasChanges = true;
                break;
            case R.id.allow_downloads_on_non_wifi_connections_switch:
                pendingChanges.put("noWifiNetworkDownload", listState);
                this.hasChanges = true;
                break;
            default:
                break;
        }
    }

    /**
     * Treats the delete-playlist button as a press: down dims the text, move restores it, and up
     * restores it and, only if the release lies within the view's bounds, triggers deletion and
     * logs it. Always returns true, so the touch is consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((AudioSettingsFragment) this.view).deletePlaylistButton.setTextColor(((AudioSettingsFragment) this.view).getResources().getColor(R.color.white_thirty));
                break;
            case MotionEvent.ACTION_UP:
                // Coordinates are relative to the touched view, so a release at x = -5, or at a y
                // greater than its height, counts as sliding off and cancels the delete.
                if (motionEvent.getX() < 0 || motionEvent.getY() < 0
                        || motionEvent.getX() > view.getWidth() || motionEvent.getY() > view.getHeight()) {
                    ((AudioSettingsFragment) this.view).deletePlaylistButton.setTextColor(((AudioSettingsFragment) this.view).getResources().getColor(R.color.white));
                    break;
                }
                // The deletion itself is left to whatever listens for DeletePlaylistDownloads on
                // the app event bus.
                App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.DeletePlaylistDownloads());
                ((AudioSettingsFragment) this.view).deletePlaylistButton.setTextColor(((AudioSettingsFragment) this.view).getResources().getColor(R.color.white));
                // Runs i_2, built from this presenter and 25, after 1000 ms on a Handler bound to
                // the calling thread's Looper.
                new Handler().postDelayed(new i_2(this, 25), 1000L);

                String title = null;
                String text = null;
                String audioType = null;
                boolean articleFound = false;

                // Article fields are filled only when the playing item has article metadata;
                // audio_name here is the playlist item's title, whereas saveSettings uses the
                // metadata's title.
                PlaylistItem currentPlayingItem = App.instance.audioPlayerWidget.getCurrentPlayingItem();
                if (currentPlayingItem != null) {
                    PlaylistItemArticleMetadata articleMetaData = currentPlayingItem.articleMetaData;
                    if (articleMetaData != null) {
                        title = currentPlayingItem.title;
                        text = String.valueOf(articleMetaData.articleId);
                        audioType = "H\u00f6rartikel";
                        articleFound = true;
                    }
                }

                if (!articleFound) {
                    //If audio item is empty then send event with default values.
                    AudioSettingsView audioSettingsView = this.view;
                    Bundle params = AppUtils.createBundle("audio_name", null, "article_id",
                            null, "audio_type",
                            null, "event_category", "audio_settings",
                            "event_action", "delete_playlist");
                    ((BaseTrackingFragment) audioSettingsView).logFirebaseEvent("audio_settings", params);
                } else {
                    AudioSettingsView audioSettingsView = this.view;
                    Bundle params = AppUtils.createBundle("audio_name", title, "article_id",
                            text, "audio_type",
                            audioType, "event_category", "audio_settings",
                            "event_action", "delete_playlist");
                    ((BaseTrackingFragment) audioSettingsView).logFirebaseEvent("audio_settings", params);
                }
                break;
            // Any move restores the normal color, even while the finger is still inside the
            // button.
            case MotionEvent.ACTION_MOVE:
                ((AudioSettingsFragment) this.view).deletePlaylistButton.setTextColor(((AudioSettingsFragment) this.view).getResources().getColor(R.color.white));
                break;
        }
        return true;
    }

    /**
     * Writes buffered values to preferences, then builds event_action from the stored preferences
     * rather than from pendingChanges, so untouched settings still count. Both flags true gives
     * "download" joined with " | download_mobil"; only the second gives "download_mobil"; neither
     * leaves it null. It then logs the event and closes the screen.
     */
    public void saveSettings() {
        String event_action = null;

        if (pendingChanges.containsKey("autoPlaylistDownload")) {
            Boolean autoPlaylistDownload = (Boolean) pendingChanges.get("autoPlaylistDownload");
            // A null entry is skipped, leaving the stored preference unchanged.
            if (autoPlaylistDownload != null)
                sharedPreferences.putBooleanSynchronously("isAutomaticDownloadingEnabled", autoPlaylistDownload);
        }

        if (pendingChanges.containsKey("noWifiNetworkDownload")) {
            Boolean noWifiNetworkDownload = (Boolean) pendingChanges.get("noWifiNetworkDownload");
            // The noWifiNetworkDownload value is stored under isDownloadOnWifiNetworksEnabled, the
            // key that adds download_mobil below.
            if (noWifiNetworkDownload != null)
                sharedPreferences.putBooleanSynchronously("isDownloadOnWifiNetworksEnabled", noWifiNetworkDownload);
        }

        if (sharedPreferences.getBooleanSynchronously("isAutomaticDownloadingEnabled")) {
            event_action = "download";
        }

        if (sharedPreferences.getBooleanSynchronously("isDownloadOnWifiNetworksEnabled")) {
            if (event_action != null) {
                event_action = StringUtils.concat(event_action, " | download_mobil");
            } else {
                event_action = "download_mobil";
            }
        }

        String title = null;
        String text = null;
        String itemType = null;
        boolean articleFound = false;

        PlaylistItem currentPlayingItem = App.instance.audioPlayerWidget.getCurrentPlayingItem();
        if (currentPlayingItem != null) {
            PlaylistItemArticleMetadata articleMetaData = currentPlayingItem.articleMetaData;
            if (articleMetaData != null) {
                text = String.valueOf(articleMetaData.articleId);
                title = articleMetaData.title;
                itemType = "H\u00f6rartikel";
                articleFound = true;
            }
        }

        if (!articleFound) {
            //If audio item is empty then send event with default values.
            AudioSettingsView audioSettingsView = view;
            Bundle params = AppUtils.createBundle("audio_name", null, "article_id",
                    null, "audio_type",
                    null, "event_category", "audio_settings",
                    "event_action", event_action);
            ((BaseTrackingFragment) audioSettingsView).logFirebaseEvent("audio_settings", params);
        } else {
            AudioSettingsView audioSettingsView = view;
            Bundle params = AppUtils.createBundle("audio_name", title,
                    "article_id", text, "audio_type", itemType,
                    "event_category", "audio_settings",
                    "event_action", event_action);
            ((BaseTrackingFragment) audioSettingsView).logFirebaseEvent("audio_settings", params);
        }

        // Dismisses the dialog and closes the fragment, so the view must still be attached.
        closeScreen();
    }

    /**
     * Reached from saveSettings, from SettingsSaveAction when nothing changed, and from
     * AudioConfigConsumer.run.
     */
    public void closeScreen() {
        this.networkDialog.dismiss();
        ((BaseTrackingFragment) this.view).close();
    }

    /**
     * Only posts CalculateUsedStorage; the computation happens in the bus's subscribers, not here.
     */
    public void calculateStorage() {
        App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.CalculateUsedStorage());
    }
}
