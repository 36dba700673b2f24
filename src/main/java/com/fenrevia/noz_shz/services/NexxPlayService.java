/*
 * Wraps a NexxPLAY player for audio playlist playback and downloads, and registers itself as the
 * player of the shared AudioPlayerManager. The constructor calls attachActivity, which builds the
 * player, its environment, a playstate listener, a lifecycle observer and network observation.
 * Player events update the manager's download store (0 removed, 1 started, 2 done, 3 queued) and
 * post LiveData on MainViewModel. An ended event advances the playlist. A player error shows a
 * snackbar, reports to Crashlytics, releases the player and rebuilds everything on the same
 * activity.
 */
package com.fenrevia.noz_shz.services;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import app.article.ArticleFilter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AudioStatusObserver;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistItemFilter;
import com.fenrevia.noz_shz.presentation.lib.ui.PlaylistItemMapper;

import de.dk.newsapp.R;

import audio.AudioPlayerManager;
import ec.PlaylistOrderComparator;

import java.util.stream.Collectors;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import app.welrevan.MainViewModel;

import app.login.AppUtils;

import t3.PreferenceStore;

import tv.calbeto.android.play.CurrentPlaybackState;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.NexxPLAYConfiguration;
import tv.calbeto.android.play.NexxPLAYEnvironment;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.player.IPlayer;

import app.connection.ConnectionLiveData;

import timber.log.Timber;

public final class NexxPlayService implements AudioStatusObserver.AudioStatusObserverInterface, AudioPlayerManager.Player {

    public NexxPLAY player;
    public AudioPlayerManager playlistManager;
    public Activity activity;
    public FrameLayout playerLayout = null;
    public NexxPLAYConfiguration playerConfiguration;

    public SubscribeComponent subscription;
    public LifecycleOwner lifecycleOwner;
    public LifecycleObserver lifecycleObserver;
    public ConnectionLiveData networkLiveData;

    public MainViewModel audioViewModel;

    public Snackbar snackbar;
    public Toast toast;
    public AudioRepository audioRepository;
    /**
     * Each keyword is matched as a substring of "type - message". Any match replaces the shown
     * text with the localized not-found string.
     */
    public String[] errorKeywords = {"novalidstream", "notfound", "Der Titel wurde nicht gefunden"};


    /**
     * The activity must be both a LifecycleOwner and a FragmentActivity, because attachActivity
     * casts it to each. Otherwise a ClassCastException is thrown here.
     */
    public NexxPlayService(Activity activity) {
        this.activity = activity;
        this.audioRepository = App.instance.getComponent().getDataModule().getAudioRepository();

        // The observer is built with the app event bus and this service as its callback target.
        new AudioStatusObserver(
                App.instance
                        .getComponent()
                        .getDataModule()
                        .getAppEventBus(),
                this
        );

        attachActivity(activity);
    }

    /**
     * Each call builds a fresh layout, player, environment, listener and lifecycle observer. After
     * a player error this runs again on the same activity, once the old player and observers are
     * released.
     */
    public final void attachActivity(Activity activity) {
        this.lifecycleOwner = (LifecycleOwner) activity;
        this.activity = activity;

        // A new SubscribeComponent is created on each resume and disposed on the next pause, so it
        // lives only while the activity is resumed.
        this.lifecycleOwner.getLifecycle().addObserver(lifecycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void connectListener() {
                subscription = new SubscribeComponent();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void disconnectListener() {
                subscription.dispose();
            }
        });

        this.audioViewModel = new ViewModelProvider((FragmentActivity) activity).get(MainViewModel.class);
        this.playlistManager = AudioPlayerManager.INSTANCE;
        // Pointing the singleton manager at this instance routes its player calls here. Every
        // rebuild after an error sets it again.
        this.playlistManager.player = this;
        playerLayout = new FrameLayout(App.instance.getApplicationContext());
        this.player = new NexxPLAY(activity, playerLayout, activity.getWindow());
        // This must follow the player's creation, because configureEnvironment calls
        // player.setEnvironment.
        configureEnvironment();
        // An empty configuration callback, so playback starts use the player's default
        // configuration.
        playerConfiguration = new NexxPLAYConfiguration(playerConfig -> {
        });


        this.player.addPlaystateListener(
                new NexxPLAYNotification.Listener() {

                    // Error
                    @Override
                    public void onPlayerError(String errorType, String errorMessage) {
                        // For example, type "x" with message "notfound" gives "x - notfound". That
                        // matches a keyword, so the user sees the localized string instead.
                        String message = errorType + " - " + errorMessage;

                        Timber.i("[PLAYER] onPlayerError " + message);

                        for (String keyword : errorKeywords) {
                            if (message.contains(keyword)) {
                                message = activity.getString(R.string.audio_not_found_error);
                                break;
                            }
                        }

                        // The snackbar shows the possibly replaced text, while the raw type and
                        // message go to the crash report.
                        showErrorSnackbar(message, errorType, errorMessage, activity);

                        // The listener is detached from the failed player, which is released with
                        // its observers, before attachActivity builds a new player with its own.
                        player.removePlaystateListener(this);
                        player.release();
                        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
                        networkLiveData.removeObservers(lifecycleOwner);
                        subscription.dispose();

                        Timber.i("[PLAYER] Reinitialize Player after error");

                        // Playing is set to false first so the manager does not treat the rebuilt
                        // player as playing.
                        playlistManager.setPlaying(false);
                        attachActivity(activity);
                    }

                    // Log Event
                    @Override
                    public void onPlayerEvent(final NexxPLAYNotification.IPlayerEvent iEvent) {
                        String event = iEvent.getEvent();

                        Timber.i("[PLAYER] onPlayerEvent %s", event);

                        try {
                            // Event names are compared with the enum constants' names. The media
                            // id always comes from the body's "externalReference".
                            if (Event.downloadstarted.name().equals(event)) {
                                String mediaId = (String) iEvent.getBody().get("externalReference");
                                AudioPlayerManager.INSTANCE.downloadStore.putInt(mediaId, 1);
                                audioViewModel.downloadStarted.postValue(mediaId);
                            } else if (Event.downloadprogress.name().equals(event)) {
                                Object data = iEvent.getData();
                                float progress = ((Float) ((Map) data).get("progress")).floatValue();
                            } else if (Event.downloaderror.name().equals(event)) {
                                Object data = iEvent.getData();
                                String error = (String) ((Map) data).get("error");

                                String mediaId = (String) iEvent.getBody().get("externalReference");

                                // An already existing file counts as success: state 2 and
                                // downloadDone, just like downloadready.
                                if (error.equals("file exists already")) {
                                    AudioPlayerManager.INSTANCE.downloadStore.putInt(mediaId, 2);
                                    audioViewModel.downloadDone.postValue(mediaId);

                                } else {
                                    // Only the error count needs a non-null id. The reset, removal
                                    // and downloadFailed post run for every failure.
                                    if (mediaId != null) {
                                        audioRepository.countDownloadError(mediaId);
                                    }

                                    Timber.e("Download Error %s", "mediaId:" + mediaId + ", " + error);

                                    AudioPlayerManager.INSTANCE.resetDownloadState(mediaId);
                                    // removeDownloadedItem also writes state 0 for this id after
                                    // the reset.
                                    removeDownloadedItem(mediaId);
                                    audioViewModel.downloadFailed.postValue(mediaId);
                                }
                            } else if (Event.downloadready.name().equals(event)) {
                                String mediaId = (String) iEvent.getBody().get("externalReference");
                                AudioPlayerManager.INSTANCE.downloadStore.putInt(mediaId, 2);
                                audioViewModel.downloadDone.postValue(mediaId);
                            } else if (Event.pause.name().equals(event)) {
                                AudioPlayerManager.INSTANCE.setPlaying(false);
                            } else if (Event.play.name().equals(event)) {
                                AudioPlayerManager.INSTANCE.setPlaying(true);
                            } else if (Event.ended.name().equals(event)) {
                                // A finished item moves the playlist on, or stops it if nothing is
                                // left.
                                advancePlaylist(NexxPlayService.this);
                            }
                        } catch (Exception ex) {
                            Timber.e(ex);
                        }
                    }

                    @Override
                    public void onFullScreen(boolean b) {

                    }

                    // Log state
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, IPlayer.State state) {
                        Timber.i("[PLAYER] onPlayerStateChanged " + playWhenReady + ", state=" + state);
                    }
                }
        );

        // Store the network type whenever the connection changes
        networkLiveData = new ConnectionLiveData(App.instance.getApplicationContext());
        // Stores the network type on each change. The error path removes this observer before a
        // new one is added.
        networkLiveData.observe(lifecycleOwner, ConnectionNetworkTypeObserver.INSTANCE);
    }


    /**
     * If the 3Q domain id is empty, an error is shown and reported, and a placeholder domain is
     * used instead. This runs again before each download.
     */
    public final void configureEnvironment() {
        // If there's no valid stored threeQdomainId use default
        if (AppUtils.isNullOrEmpty(AudioRepository.THREE_Q_DOMAIN)) {
            String errorMessage = "domainId is null or empty (" + AudioRepository.THREE_Q_DOMAIN + ")";
            showErrorSnackbar(errorMessage, errorMessage, errorMessage, activity);
        }

        String serverDomainId = AppUtils.isNullOrEmpty(AudioRepository.THREE_Q_DOMAIN) ? "YOUR_NEXX_DOMAIN_ID" : AudioRepository.THREE_Q_DOMAIN;

        NexxPLAYEnvironment environment = new NexxPLAYEnvironment(
                (drmServerConfig, videoPlayerConfig, audioPlayerConfig, uiConfig, downloadConfig) ->
                        drmServerConfig.setDomainId(serverDomainId));

        player.setEnvironment(environment);
    }

    /**
     * Starts a remote playback with a three q id as remote reference.
     */
    public final void startRemotePlayback(PlaylistItem pli) {
        // Nothing happens unless both the domain and the item's threeQdataId are non-empty. After
        // the start the manager records the current item, refreshes the playlist, looks up the
        // next item and marks playback as running.
        if (!AppUtils.isNullOrEmpty(AudioRepository.THREE_Q_DOMAIN)) {
            String ampLink = pli.articleMetaData.ampLink;

            if (!AppUtils.isNullOrEmpty(pli.articleMetaData.threeQdataId)) {
                String remoteReference = pli.articleMetaData.threeQdataId;
                player.startPlayWithRemoteMedia("audio", remoteReference, "3q", playerConfiguration);
                playlistManager.setCurrentItem(pli);
                playlistManager.updatePlaylist();
                playlistManager.findNextItem();
                playlistManager.setPlaying(true);
            }
        }
    }

    /**
     * If the player's current media already has this item's remote reference, playback resumes
     * from its position instead of restarting. Exceptions are logged and swallowed.
     */
    public final void playItem(PlaylistItem pli) {
        try {
            if (pli != null && pli.articleMetaData != null) {
                String remoteReference = pli.articleMetaData.threeQdataId;
                boolean alreadyLoaded =
                        player != null &&
                                remoteReference != null &&
                                player.getCurrentMedia() != null &&
                                player.getCurrentMedia().getRemoteReference() != null &&
                                player.getCurrentMedia().getRemoteReference().equals(remoteReference);

                if (alreadyLoaded) {
                    resumePlayback();
                } else {
                    startRemotePlayback(pli);
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    public final PlaylistItem getCurrentItem() {
        AudioPlayerManager manager = playlistManager;
        return manager != null ? manager.currentItem : null;
    }

    public final void pausePlayback() {
        player.pause();
        playlistManager.setPlaying(false);
    }

    public final void resumePlayback() {
        player.play();
        playlistManager.setPlaying(true);
    }

    /**
     * LiveData.setValue, unlike the postValue calls in the event listener, must run on the main
     * thread. The broadcast tells other screens that an item's playlist state changed.
     */
    public final void resetItemPlaylistState(int articleId) {
        audioViewModel.getItemPlaylistState(articleId).setValue(AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST);
        App.instance.sendLocalBroadcast(new Intent("playlist_item_state_updated"));
    }

    /**
     * Two cases. If the current item is in the playlist, it is marked played, with the third
     * argument telling whether a next item exists. Its state is reset, then the next item plays;
     * if there is none, playback stops, rewinds and onPlaylistEnded runs. Otherwise the first main
     * playlist item plays if there is one, else playback stops.
     */
    public static void advancePlaylist(NexxPlayService play) {
        AudioPlayerManager thisLocal = play.playlistManager;
        if (thisLocal.currentItem != null && thisLocal.isInPlaylist(thisLocal.currentItem.articleMetaData.articleId)) {
            final PlaylistItem todoItem = thisLocal.currentItem;
            final PlaylistItem nextItem = thisLocal.getNextItem();
            thisLocal.setItemPlayed(todoItem.articleMetaData.articleId, true, nextItem != null);
            play.resetItemPlaylistState(todoItem.articleMetaData.articleId);

            if (nextItem != null) {
                play.playItem(nextItem);
            } else {
                thisLocal.setPlaying(false);
                // Rewind and pause happen only when the player reports a playback state.
                if (play.player.getCurrentPlaybackState() != null) {
                    play.player.seekTo(0.0F);
                    play.pausePlayback();
                }
                thisLocal.onPlaylistEnded(todoItem);
            }
        } else {
            if (thisLocal.mainPlaylistItems.size() > 0) {
                PlaylistItem nextItem = thisLocal.getItem(0);
                if (nextItem != null) {
                    play.playItem(nextItem);
                } else {
                    thisLocal.setPlaying(false);
                }
            } else {
                thisLocal.setPlaying(false);
                if (play.player.getCurrentPlaybackState() != null) {
                    play.player.seekTo(0.0F);
                    play.pausePlayback();
                }
            }
        }
    }

    /**
     * The message goes into the Crashlytics log and the type becomes the recorded Throwable's
     * message; a null type becomes "". Failures while reporting are only logged.
     */
    public final void reportError(String type, String message) {
        try {
            FirebaseCrashlytics crash = FirebaseCrashlytics.getInstance();
            crash.log(message);
            type = type == null ? "" : type;
            crash.recordException(new Throwable(type));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Replaces any visible snackbar with a short one on the content view, with a close action that
     * dismisses the current snackbar, and an action hidden when the close title is empty. Any
     * exception falls back to a Toast and cancels the previous one. Both paths report the error.
     */
    public final void showErrorSnackbar(String text, String errorType, String errorMessage, Activity activity) {
        try {
            // Dismiss a snackbar that is still showing
            if (snackbar != null) {
                snackbar.dismiss();
            }

            String closeTitle = activity.getString(R.string.close_error_view);

            Snackbar localSnackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                }
            };
            // This expects the snackbar view's first child to be a SnackbarContentLayout. If the
            // cast fails, the catch shows the Toast instead.
            Button actionView = ((SnackbarContentLayout) ((ViewGroup) localSnackbar.getView()).getChildAt(0)).getActionView();

            if (!TextUtils.isEmpty(closeTitle)) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(closeTitle);
                localSnackbar.setAction(closeTitle, listener);
            } else {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
                localSnackbar.setAction(null, null);
            }

            ((SnackbarContentLayout) ((ViewGroup) localSnackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.WHITE);
            // Stored before showing, so both the close action and the next call dismiss this
            // snackbar.
            this.snackbar = localSnackbar;

            TextView tv = (TextView) localSnackbar.getView().findViewById(R.id.snackbar_text);
            tv.setMaxLines(3);
            snackbar.show();

            reportError(errorType, errorMessage);
        } catch (Exception e) {
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
            toast.show();

            reportError(errorType, errorMessage);
        }
    }

    public final int getPlaybackDurationSeconds() {
        CurrentPlaybackState pState = player.getCurrentPlaybackState();
        int seconds = 0;

        if (pState != null) {
            // The cast applies before the division. For example, a duration of 125000 gives 125
            // seconds; with no playback state the result is 0.
            seconds = (int) pState.getDuration() / 1000;
        }

        return seconds;
    }

    @Override
    public final void downloadSingleArticle(String mediaId) {
        // The environment is set again before each download, so the domain in use is the current
        // one.
        configureEnvironment();
        player.startDownloadLocalMedia(mediaId, "audio", "3q");
    }

    @Override
    public final void deletePlaylistDownloads() {
        AudioPlayerManager manager = AudioPlayerManager.INSTANCE;
        App.instance.sendLocalBroadcast(new Intent("playlist_updated"));
        ((SharedPreferences) manager.downloadStore.preferences).edit().clear().apply();
        player.clearLocalMedia("audio");
    }

    @Override
    public final void downloadPlaylist(List<String> mediaIds) {
        try {
            for (String mediaId : mediaIds) {
                // Each allowed id gets its own download request. An exception stops the remaining
                // ids and is only printed.
                if (audioRepository.isDownloadAllowed(mediaId)) {
                    configureEnvironment();
                    player.startDownloadLocalMedia(mediaId, "audio", "3q");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void downloadWholePlaylist() {
        SharedPreferencesModule sharedPreferences = App.instance.getComponent().getSharedPreferencesModule();
        AudioConfig audioConfiguration = playlistManager.audioConfig;
        String userId = AppUtils.getTempC1UserId(sharedPreferences);

        // Downloads start only with an audio config that has a domain id and project id, and with
        // a user id.
        if (
                audioConfiguration != null &&
                        audioConfiguration.threeQDomainId != null &&
                        audioConfiguration.projectId != null &&
                        userId != null
        ) {
            AudioPlayerManager manager = playlistManager;
            // The audio items are kept, sorted by playlist order and mapped to media ids.
            List<String> playlistIds = (List<String>) manager.mainPlaylistItems.stream()
                    .filter(PlaylistItemFilter.audioFilter)
                    .sorted(new PlaylistOrderComparator(manager))
                    .map(PlaylistItemMapper.INSTANCE)
                    .collect(Collectors.toList());

            // Collect the ids of already finished downloads
            List<String> allValidIds = new ArrayList<>();
            PreferenceStore downloadStore = AudioPlayerManager.INSTANCE.downloadStore;
            List<String> doneIds = new ArrayList<>();
            Map<String, ?> allEntries = ((SharedPreferences) downloadStore.preferences).getAll();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Done ids are store keys without the excluded prefix (case-sensitive) whose value
                // is the Integer 2.
                if (!StringsKt.startsWith(key, (String) downloadStore.excludedKey, false) && value instanceof Integer && value.equals(2)) {
                    doneIds.add(key);
                }
            }
            allValidIds.addAll(doneIds);

            if (!playlistIds.isEmpty()) {
                // First ArticleFilter with the done ids, then DownloadStateFilter removes ids
                // already queued (3) or started (1).
                playlistIds = (List<String>) playlistIds.stream()
                        .filter(new ArticleFilter(allValidIds, 1))
                        .filter(DownloadStateFilter.INSTANCE)
                        .collect(Collectors.toList());

                if (!playlistIds.isEmpty()) {
                    for (String downloadId : playlistIds) {
                        // Marking each id 3 before requesting downloads means a second call made
                        // before any event arrives skips these ids.
                        AudioPlayerManager.INSTANCE.downloadStore.putInt(downloadId, 3);
                    }
                    downloadPlaylist(playlistIds);
                }
            }
        }
    }

    @Override
    public final void calculateUsedStorage() {
        // Bytes become megabytes, rounded up to one decimal. For example, 1572864 bytes is exactly
        // 1.5 and gives "1.5 MB". 1600000 bytes is about 1.526 and gives "1.6 MB". 0 bytes gives
        // "0.0 MB".
        long numBytes = player.diskSpaceUsedForLocalMedia();
        double value = numBytes / (1024.0 * 1024.0); // bytes to megabytes
        int oneDecimal = (numBytes != 0) ? (int) Math.round(value * 10) : 0;

        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal roundWithoutDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_UP);

        String finalDiskSpace = roundWithoutDecimal + " MB";
        audioViewModel.usedStorage.postValue(finalDiskSpace);
    }

    @Override
    public final void removeDownloadedItem(String mediaId) {
        player.removeLocalMedia(mediaId, "audio", null);
        // State 0 marks the id as not downloaded in the store that downloadWholePlaylist reads.
        AudioPlayerManager.INSTANCE.downloadStore.putInt(mediaId, 0);
    }

    /**
     * If a next item exists whose file differs by identity (!=) from the current one, it plays.
     * Otherwise playback pauses, the progress bar gets the duration when the audio feature is on,
     * and playingItem is cleared. In both cases the current item is then marked played, along with
     * whether a next item started.
     */
    public final void updatePlaylistState() {
        PlaylistItem currentItem = playlistManager.currentItem;
        PlaylistItem nextItem = playlistManager.findNextItem();
        boolean playlistActivated = false;

        if (nextItem != null && nextItem.file != currentItem.file) {
            playItem(nextItem);
            playlistActivated = true;
        } else {
            pausePlayback();
            int durationSeconds = getPlaybackDurationSeconds();
            if (AudioRepository.HAS_AUDIO_FEATURE) {
                audioViewModel.propertyChangeSupport.firePropertyChange("pcsSetAudioProgressBar", null, Integer.valueOf(durationSeconds));
            }
            audioViewModel.playingItem.setValue(null);
        }

        if (
                currentItem != null &&
                        currentItem.articleMetaData != null
        ) {
            playlistManager.setItemPlayed(currentItem.articleMetaData.articleId, true, playlistActivated);
        }
    }
}
