package audio;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.PlaylistSyncFunction;

import java.util.ArrayList;
import java.util.List;

import app.login.AppUtils;
import app.welrevan.MainViewModel;
import errors.ErrorHandler;
import t3.PreferenceStore;

/**
 * The audio player's state, one for the app: the user's two playlists with the times they last
 * changed, and the audio settings of the config.
 */
public class AudioPlayerManager {

    public static final String TAG = "AudioPlayerManager";

    public static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    public AudioConfig audioConfig;

    public List<PlaylistItem> mainPlaylistItems = new ArrayList<>();

    public double mainPlaylistLastModified;

    public List<PlaylistItem> recentlyHeardItems = new ArrayList<>();

    public double recentlyHeardLastModified;

    private final PlayerState playerState = new PlayerState();

    /** The playlist settings of the audio config, and the limits read from them. */
    public PlaylistConfiguration playlistConfiguration;
    public int localCacheTime;
    public int mainMaxItems;
    public int recentlyHeardMaxItems;
    public int stickyPlayerPlaylistAge;

    /** The item the player holds, null before one was played. */
    public PlaylistItem currentItem;
    /** The item after currentItem, as findNextItem last found it. */
    public PlaylistItem nextItem;
    /** The item the mini player loaded to play next. */
    public PlaylistItem loadedItem;
    public boolean playing;

    /** What plays the items: the app's playback service, set when it is created. */
    public interface Player {
        void playItem(PlaylistItem item);

        void resumePlayback();

        void pausePlayback();
    }

    public Player player;
    public MainViewModel viewModel;
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * Download state per media id: 0 none, 1 started, 2 done, 3 queued. Made with the app, so
     * null where no App runs.
     */
    public final PreferenceStore downloadStore = App.instance != null
            ? new PreferenceStore(App.instance, "audio_download_state", "audio_download_state_") : null;

    public Player getPlayer() {
        return player;
    }

    public void setCurrentItem(PlaylistItem item) {
        currentItem = item;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Whether the given article is the one playing. */
    public boolean isPlaying(int articleId) {
        return playing && currentItem != null && currentItem.articleMetaData != null
                && currentItem.articleMetaData.articleId == articleId;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        updatePlaylist();
    }

    /** The player reported its state. */
    public void updatePlayerState(boolean playing) {
        setPlaying(playing);
    }

    /** The mini player has nothing to show: no item is current and the playlist is empty. */
    public boolean shouldHideWidget() {
        return currentItem == null && mainPlaylistItems.isEmpty();
    }

    /** Tells the player's listeners (PlayerEventReceiver) that the playlist or its state changed. */
    public void updatePlaylist() {
        if (App.instance != null) {
            App.instance.sendLocalBroadcast(new Intent("playlist_updated"));
        }
    }

    public PlaylistItem getItem(int index) {
        return index >= 0 && index < mainPlaylistItems.size() ? mainPlaylistItems.get(index) : null;
    }

    /** Position of the item with this 3Q data id in the playlist, -1 if none. */
    public int indexOf(String threeQdataId) {
        for (int i = 0; i < mainPlaylistItems.size(); i++) {
            PlaylistItem item = mainPlaylistItems.get(i);
            if (item.articleMetaData != null && threeQdataId != null && threeQdataId.equals(item.articleMetaData.threeQdataId)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isInPlaylist(int articleId) {
        for (PlaylistItem item : mainPlaylistItems) {
            if (item.articleMetaData != null && item.articleMetaData.articleId == articleId) {
                return true;
            }
        }
        return false;
    }

    /** Finds and keeps the item after the current one; null after the last or without a current item. */
    public PlaylistItem findNextItem() {
        int index = currentItem != null ? mainPlaylistItems.indexOf(currentItem) : -1;
        nextItem = index >= 0 ? getItem(index + 1) : null;
        return nextItem;
    }

    public PlaylistItem getNextItem() {
        return nextItem;
    }

    /**
     * Takes the article out of the playlist; as played it goes to the front of the recently
     * heard list (kept to recentlyHeardMaxItems). With notify the listeners are told.
     */
    public void removeArticle(int articleId, boolean played, boolean notify) {
        double now = System.currentTimeMillis() / 1000.0;
        boolean removed = false;
        for (PlaylistItem item : new ArrayList<>(mainPlaylistItems)) {
            if (item.articleMetaData != null && item.articleMetaData.articleId == articleId) {
                mainPlaylistItems.remove(item);
                mainPlaylistLastModified = now;
                removed = true;
                if (played) {
                    recentlyHeardItems.add(0, item);
                    while (recentlyHeardMaxItems > 0 && recentlyHeardItems.size() > recentlyHeardMaxItems) {
                        recentlyHeardItems.remove(recentlyHeardItems.size() - 1);
                    }
                    recentlyHeardLastModified = now;
                }
            }
        }
        if (notify) {
            updatePlaylist();
        }
        if (removed) {
            syncPlaylist();
        }
    }

    /**
     * Sends the changed playlists to the audio server under the user's playlist id: the server's
     * copy is read first and wins where it is newer (PlaylistSyncFunction), then the result is
     * posted. Without the config's audio settings or a user nothing is sent.
     */
    public void syncPlaylist() {
        if (App.instance == null || audioConfig == null) {
            return;
        }
        SharedPreferencesModule preferences = App.instance.getComponent().getSharedPreferencesModule();
        String userId = AppUtils.getTempC1UserId(preferences);
        if (userId == null) {
            return;
        }
        String playlistId = AppUtils.getOrCreatePlaylistId(userId, preferences);
        AudioRepository audioRepository = App.instance.getComponent().getDataModule().getAudioRepository();
        audioRepository.getPlaylists(audioConfig.projectId, playlistId)
                .flatMap(new PlaylistSyncFunction(this, audioRepository, playlistId))
                .subscribeOn(App.instance.getComponent().getThreadingModule().getIoScheduler())
                .subscribe(postModel -> { }, ErrorHandler.DEFAULT);
    }

    /** A finished item leaves the playlist for the recently heard list. */
    public void setItemPlayed(int articleId, boolean played, boolean nextStarted) {
        removeArticle(articleId, played, true);
    }

    /** The last item ended and nothing follows: nothing is current any more. */
    public void onPlaylistEnded(PlaylistItem lastItem) {
        currentItem = null;
        nextItem = null;
        setPlaying(false);
    }

    /** Takes the item the next play() starts. */
    public void load(PlaylistItem item) {
        loadedItem = item;
    }

    /** Starts the loaded item, or resumes the current one. */
    public void play() {
        if (player == null) {
            return;
        }
        if (loadedItem != null && loadedItem != currentItem) {
            player.playItem(loadedItem);
        } else {
            player.resumePlayback();
        }
    }

    public void pause() {
        if (player != null) {
            player.pausePlayback();
        }
    }

    public int getDownloadState(String mediaId) {
        return downloadStore.getInt(mediaId);
    }

    public void resetDownloadState(String mediaId) {
        downloadStore.remove(mediaId);
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Whether the audio player is offered for the article with the given id: the config's audio
     * settings decide it for every article alike.
     */
    public boolean isAudioEnabled(int articleId) {
        return audioConfig != null && audioConfig.showAudioPlayer;
    }

    public void setRecentlyHeardItems(List<PlaylistItem> items) {
        recentlyHeardItems = items;
    }

    /**
     * The playlists as the server keeps them: both lists with their last-change times.
     */
    public PlaylistPostModel buildPlaylistRequest() {
        return new PlaylistPostModel(new Playlists(
                new SinglePlaylist(mainPlaylistItems, mainPlaylistLastModified),
                new SinglePlaylist(recentlyHeardItems, recentlyHeardLastModified)));
    }

    /**
     * What the player has stored: the playlists it last held, null before it held any.
     */
    public static class PlayerState {

        public Playlists playlists;
    }
}
