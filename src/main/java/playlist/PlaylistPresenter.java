package playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import app.article.UiObserver;
import app.article.UiUpdateObserver;
import app.article.ViewUpdateObserver;
import app.callback.DispatchCallback;
import app.login.AppUtils;
import app.welrevan.MainViewModel;
import audio.AudioPlayerManager;
import disposable.DisposableBag;
import errors.ErrorHandler;
import logging.Logger;
import mvp.Presenter;

/**
 * Presenter of the playlist screen: loads the user's playlist from the audio server (SwitchingCallback
 * 7 shows it, DispatchCallback 16 shows an error), keeps the rows of started, finished and failed
 * downloads up to date, plays and pauses tracks through the audio player and sends the playlist
 * back to the server when a track is taken out of it.
 */
public final class PlaylistPresenter implements Presenter<PlaylistView> {

    public PlaylistView view;
    public final LifecycleOwner lifecycleOwner;
    public final MainViewModel mainViewModel;
    public final AudioRepository audioRepository;
    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule preferences;
    public final PlaybackController playbackController = new PlaybackController();
    public final Downloads downloads = new Downloads();
    public final PlayState playState = new PlayState();
    public DisposableBag disposables;
    public UiObserver downloadStartedObserver;
    public UiUpdateObserver downloadDoneObserver;
    public ViewUpdateObserver downloadFailedObserver;
    public BroadcastReceiver playlistReceiver;

    public PlaylistPresenter(LifecycleOwner lifecycleOwner, MainViewModel mainViewModel, AudioRepository audioRepository,
                             ThreadingModule threadingModule, SharedPreferencesModule preferences) {
        this.lifecycleOwner = lifecycleOwner;
        this.mainViewModel = mainViewModel;
        this.audioRepository = audioRepository;
        this.threadingModule = threadingModule;
        this.preferences = preferences;
    }

    /** The screen shows: the download rows are followed, the player's changes heard, the list loaded. */
    public void attach(PlaylistView view) {
        this.view = view;
        disposables = new DisposableBag();
        mainViewModel.downloadStarted.observe(lifecycleOwner, downloadStartedObserver = new UiObserver(this, 3));
        mainViewModel.downloadDone.observe(lifecycleOwner, downloadDoneObserver = new UiUpdateObserver(this, 3));
        mainViewModel.downloadFailed.observe(lifecycleOwner, downloadFailedObserver = new ViewUpdateObserver(this, 2));
        playlistReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPlaylistUpdated();
            }
        };
        App.instance.registerLocalReceiver(playlistReceiver, new IntentFilter("playlist_updated"));
        playState.playingState.setValue(AudioPlayerManager.INSTANCE.playing);
        load();
    }

    @Override
    public void detach() {
        disposables.dispose();
        mainViewModel.downloadStarted.removeObserver(downloadStartedObserver);
        mainViewModel.downloadDone.removeObserver(downloadDoneObserver);
        mainViewModel.downloadFailed.removeObserver(downloadFailedObserver);
        App.instance.unregisterReceiverSafely(playlistReceiver);
        playlistReceiver = null;
    }

    /**
     * Loads the playlist from the audio server; the player takes its main list, so the rows and the
     * player's items are in the same order. Without an audio config or a user nothing loads, and
     * the player's list shows.
     */
    public void load() {
        String projectId = getProjectId();
        String playlistId = getPlaylistId();
        if (projectId == null || playlistId == null) {
            onPlaylistUpdated();
            return;
        }
        disposables.add(audioRepository.getPlaylists(projectId, playlistId)
                .map(PlaylistState::new)
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(state -> {
                    if (state.data.playlists != null && state.data.playlists.main != null) {
                        AudioPlayerManager.INSTANCE.mainPlaylistItems = state.data.playlists.main.items;
                    }
                    new SwitchingCallback(this, 7).accept(state);
                }, new DispatchCallback(view, 16)));
    }

    /** Sends the player's playlists to the audio server, which keeps them for the user. */
    public void sync() {
        String projectId = getProjectId();
        String playlistId = getPlaylistId();
        if (projectId == null || playlistId == null) {
            return;
        }
        disposables.add(audioRepository.postPlaylist(projectId, playlistId, AudioPlayerManager.INSTANCE.buildPlaylistRequest())
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(postModel -> { }, ErrorHandler.DEFAULT));
    }

    /** The player's playlist or state changed: the rows show the player's list and state again. */
    public void onPlaylistUpdated() {
        AudioPlayerManager manager = AudioPlayerManager.INSTANCE;
        playState.playingState.setValue(manager.playing);
        Playlists playlists = new Playlists(new SinglePlaylist(manager.mainPlaylistItems, manager.mainPlaylistLastModified),
                new SinglePlaylist(manager.recentlyHeardItems, manager.recentlyHeardLastModified));
        try {
            new SwitchingCallback(this, 7).accept(new PlaylistState(new PlaylistResponse(playlists)));
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private String getProjectId() {
        AudioPlayerManager manager = AudioPlayerManager.INSTANCE;
        return manager.audioConfig != null ? manager.audioConfig.projectId : null;
    }

    private String getPlaylistId() {
        String userId = AppUtils.getTempC1UserId(preferences);
        return userId != null ? AppUtils.getOrCreatePlaylistId(userId, preferences) : null;
    }

    /** A playlist as the audio server sent it. */
    public static final class PlaylistState {
        public final PlaylistResponse data;

        public PlaylistState(PlaylistResponse data) {
            this.data = data;
        }
    }

    /** Whether the player plays; each track row follows it. */
    public static final class PlayState {
        public final MutableLiveData<Boolean> playingState = new MutableLiveData<>();
    }

    /** Playback of the tracks, through the app's audio player. */
    public final class PlaybackController {

        public void play(PlaylistItem item) {
            AudioPlayerManager manager = AudioPlayerManager.INSTANCE;
            manager.load(item);
            manager.play();
        }

        public void pause() {
            AudioPlayerManager.INSTANCE.pause();
        }

        /** The current track stops: nothing plays, and nothing is current any more. */
        public void stop() {
            AudioPlayerManager manager = AudioPlayerManager.INSTANCE;
            manager.pause();
            manager.onPlaylistEnded(manager.currentItem);
        }

        /**
         * The article leaves the player's playlist (the rows follow) and the tracks it plays next,
         * and the playlist without it goes to the server.
         */
        public void removeFromQueue(int articleId) {
            AudioPlayerManager manager = AudioPlayerManager.INSTANCE;
            PlaylistItem next = manager.getNextItem();
            if (next != null && next.articleMetaData != null && next.articleMetaData.articleId == articleId) {
                manager.nextItem = null;
            }
            manager.removeArticle(articleId, false, true);
            sync();
        }
    }

    /** The tracks' downloads, which the audio service keeps. */
    public final class Downloads {

        /** 0 none, 1 started, 2 done, 3 queued. */
        public int getDownloadStatus(String mediaId) {
            return AudioPlayerManager.INSTANCE.getDownloadState(mediaId);
        }

        public void removeItem(PlaylistItem item) {
            App.instance.getComponent().getDataModule().getNexxPlayService(view.requireActivity())
                    .removeDownloadedItem(item.articleMetaData.threeQdataId);
        }
    }
}
