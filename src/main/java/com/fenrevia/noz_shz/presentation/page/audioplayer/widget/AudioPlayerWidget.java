/*
 * Shows a sticky audio bar for the current or first playlist item and drives playback through a
 * PlayerPresenter built in init. Each constructor resolves the hosting ComponentActivity to get a
 * WelreVanViewModel shared within that activity. setup(activity) must run before refresh or any
 * click, because it binds the title and play/pause views, wires the click handlers and connects
 * the playback service. refresh and setVisibile decide visibility from three flags plus a stored
 * preference. setVisibile can also open a tooltip dialog and copies the result into the view
 * model's fabExpanded value.
 */
package com.fenrevia.noz_shz.presentation.page.audioplayer.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.dk.newsapp.R;

import kotlin.jvm.internal.Intrinsics;

import player.PlayerPresenter;

import tooltip.StickyPlayerTooltipDialog;

import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;

import tv.calbeto.android.play.CurrentPlaybackState;

public class AudioPlayerWidget extends RelativeLayout implements App.AudioPlayer {
    public static final int DEFAULT_STATE = 0;
    /**
     * Created in init; every lookup of the current item, the playing state and playerManager in
     * this class goes through it.
     */
    public PlayerPresenter presenter;
    public ImageView playPauseButton;
    /** Skips back to the playlist item before the current one; enabled while there is one. */
    public ImageView skipBack;
    /**
     * The visibility last requested through setVisibile. The view itself can still be GONE when
     * the global switch or the preference overrides the request, and setVisibilityGloballyEnabled
     * applies this stored request again.
     */
    public boolean visible;
    /**
     * Set by the close button and cleared by refresh; MainActivity.onPlaylistUpdated reads it so a
     * bar the user closed is not shown again on playlist updates.
     */
    public boolean dismissedByUser = false;
    /**
     * A master switch combined with the other conditions in setVisibile; change it through
     * setVisibilityGloballyEnabled so the view is updated at once.
     */
    public boolean visibilityGloballyEnabled = true;
    /**
     * Resolved while the widget is constructed, before init runs, so App.instance must already
     * hold its component at that point.
     */
    public final SharedPreferencesModule sharedPreferencesModule =
            App.instance.getComponent().getSharedPreferencesModule();

    /**
     * A view's context can be a wrapper such as a themed context, so this follows getBaseContext
     * until it reaches a ComponentActivity. It returns null if the chain ends without one.
     */
    private ComponentActivity getComponentActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public AudioPlayerWidget(Context context) {
        super(context);
        init();
    }

    public AudioPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioPlayerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TextView titleView;
    public WelreVanViewModel playerViewModel;

    /**
     * Runs from every constructor. The view model comes from the hosting activity's
     * ViewModelProvider, so all widgets in one activity share the same WelreVanViewModel instance.
     */
    public final void init() {
        ApplicationComponent appComponent = App.instance.getComponent();
        ComponentActivity componentActivity = getComponentActivity();
        playerViewModel = new ViewModelProvider(componentActivity).get(WelreVanViewModel.class);
        ConfigResortUseCase configResortUseCase =
                appComponent.getDataModule().getConfigResortUseCase();
        ThreadingModule threadingModule = appComponent.getThreadingModule();
        appComponent.getDataModule().getAudioRepository();
        presenter = new PlayerPresenter(configResortUseCase, threadingModule);
    }

    public PlaylistItem getCurrentPlayingItem() {
        return presenter.getCurrentItem();
    }

    /** Shows the playlist's first item, or the current one, in the bar. */
    @Override
    public void loadInitialPlaylist() {
        refresh();
    }

    public PlayerPresenter getPresenter() {
        return presenter;
    }

    /**
     * Compares the given id with the current item's articleMetaData.threeQdataId and returns false
     * when there is no current item. adwId must be non-null because equals is called on it.
     */
    public final boolean isCurrentItem(String adwId) {
        if (presenter.getCurrentItem() != null) {
            return adwId.equals(presenter.getCurrentItem().articleMetaData.threeQdataId);
        }
        return false;
    }

    /**
     * Assigns titleView and playPauseButton, so refresh and the observer below depend on this
     * having run first.
     */
    public void setup(final AppCompatActivity activity) {
        final MainViewModel mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        presenter.nexxPlayService = App.instance.getComponent().getDataModule().getNexxPlayService(activity);
        if (presenter.nexxPlayService != null) {
            presenter.nexxPlayService.player.pause();
            presenter.nexxPlayService.player.onActivityResume();
        }

        final ImageView forwardButton = findViewById(R.id.ivExpandPlayer);
        playPauseButton = findViewById(R.id.ivPlayPause);
        titleView = findViewById(R.id.tvTrackTitle);
        final ImageView closeButton = findViewById(R.id.ivClosePlayer);

        closeButton.setOnClickListener(
                v -> {
                    // Records the dismissal so playlist updates keep the bar hidden; the next
                    // refresh clears the flag again.
                    dismissedByUser = true;
                    setVisibile(false);
                });

        playPauseButton.setOnClickListener(
                v -> {
                    // Falls back to playlist item 0 when nothing is current, and does nothing on
                    // an empty playlist. When the player is not playing, the item is loaded before
                    // play so playback starts from the current or first item.
                    PlaylistItem item = presenter.getCurrentItem();
                    if (item == null) {
                        item = presenter.playerManager.getItem(0);
                    }
                    if (item != null) {
                        if (presenter.isPlaying()) { // currently playing
                            presenter.playerManager.pause();
                        } else {
                            presenter.playerManager.load(item);
                            presenter.playerManager.play();
                        }
                    }
                });

        // Taps on the bar outside the buttons, which handle their own clicks, ask the main view
        // model to open the article.
        setOnClickListener(v -> mainViewModel.onArticleOpen());

        // Refreshes only for a non-empty id that differs from the current item's id, so receiving
        // the playing article's id again does not reload it.
        mainViewModel.audioItemLiveData.observe(
                activity,
                adwId -> {
                    if (adwId != null && !adwId.isEmpty() && !isCurrentItem(adwId)) {
                        refresh();
                    }
                });
    }

    /**
     * Loads the current item, or else playlist item 0, into playerManager without starting
     * playback, and shows the bar. An empty playlist with no current item hides the bar instead.
     */
    public final void refresh() {
        dismissedByUser = false;
        PlaylistItem item = presenter.getCurrentItem();
        if (item == null) {
            item = presenter.playerManager.getItem(0);
        }
        if (item != null) {
            titleView.setText(item.articleMetaData.title);
            presenter.playerManager.load(item);
            setVisibile(true);
        } else {
            setVisibile(false);
        }
    }

    /**
     * Returns the remaining time as mm:ss: the duration in seconds minus the playback position
     * converted from ms to whole seconds, or 0 when there is no state. For example, a 245 s
     * duration at position 125000 ms gives 120 s, formatted as "02:00". nexxPlayService must be
     * set.
     */
    public String getCountDownTimeCode() {
        PlayerPresenter presenter1 = presenter;
        int ms = presenter1.nexxPlayService.getPlaybackDurationSeconds();
        CurrentPlaybackState state = presenter1.nexxPlayService.player.getCurrentPlaybackState();
        int offset = ms - (state != null ? (int) (state.getPosition() / 1000) : 0);
        int min = offset / 60;
        int sec = offset % 60;
        return String.format("%02d:%02d", min, sec);
    }

    public void setVisibile(boolean visible) {
        this.visible = visible;
        boolean showWidget =
                sharedPreferencesModule.getBooleanSynchronously(
                        "audio_show_widget_by_paywall", Boolean.TRUE);
        // The view is shown only when the global switch, the preference (default true) and the
        // request all hold; in every other case it is GONE. Both branches copy the outcome into
        // fabExpanded.
        if (visibilityGloballyEnabled && showWidget && this.visible) {
            setVisibility(View.VISIBLE);

            // The tooltip path needs the raw context itself to be a FragmentActivity; a wrapped
            // context skips the tooltip.
            if (visible && getContext() instanceof FragmentActivity) {
                FragmentManager fragmentManager =
                        ((FragmentActivity) getContext()).getSupportFragmentManager();
                if (fragmentManager != null) {
                    SharedPreferencesModule sharedPreferencesModule2 =
                            App.Companion.getInstance().getComponent().getSharedPreferencesModule();
                    Intrinsics.checkNotNullExpressionValue(sharedPreferencesModule2, "sharedPreferences");
                    boolean shown =
                            sharedPreferencesModule2.getBooleanSynchronously(
                                    "Audio.StickyPlayer.Tooltip", Boolean.FALSE);
                    // This method only reads the preference and never writes it, so the tooltip is
                    // offered on each show until another part of the app sets it to true.
                    if (!shown) {
                        // Show the sticky player tooltip unless it is already shown or was shown before
                        fragmentManager.executePendingTransactions();
                        String tag = StickyPlayerTooltipDialog.TAG;
                        if (fragmentManager.findFragmentByTag(tag) == null) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.addToBackStack(null);
                            DialogFragment tooltipDialog = new StickyPlayerTooltipDialog();
                            tooltipDialog.setCancelable(false);
                            // show commits the transaction and can throw, for example an
                            // IllegalStateException after the activity saved its state; the error
                            // is printed and the bar stays visible.
                            try {
                                tooltipDialog.show(transaction, tag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            playerViewModel.fabExpanded.setValue(Boolean.TRUE);
        } else {
            setVisibility(View.GONE);
            playerViewModel.fabExpanded.setValue(Boolean.FALSE);
        }
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisibilityGloballyEnabled(boolean visibilityGloballyEnabled) {
        this.visibilityGloballyEnabled = visibilityGloballyEnabled;
        // Applies the stored request again so the new switch value takes effect immediately.
        setVisibile(getVisible());
    }

    /** Click handler of skipBack: plays the playlist item before the current one. */
    public static final class SkipBackClickListener implements View.OnClickListener {
        public final AudioPlayerWidget widget;

        public SkipBackClickListener(AudioPlayerWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onClick(View view) {
            PlaylistItem current = widget.presenter.getCurrentItem();
            // index is -1 when nothing is current or the item is not in mainPlaylistItems. For
            // example, with the current item at index 2, item 1 is loaded and played; at index 0
            // or -1 nothing happens.
            int index = current != null ? widget.presenter.playerManager.mainPlaylistItems.indexOf(current) : -1;
            // The first item, or no current item, has nothing before it.
            PlaylistItem previous = widget.presenter.playerManager.getItem(index - 1);
            if (index > 0 && previous != null) {
                widget.presenter.playerManager.load(previous);
                widget.presenter.playerManager.play();
            }
        }
    }
}
