package audio;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.Playlists;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.SinglePlaylist;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;

import java.util.ArrayList;
import java.util.List;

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

    public PlayerState getPlayerState() {
        return playerState;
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
