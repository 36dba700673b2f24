package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.services.NexxPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;

import audio.AudioPlayerManager;
import de.dk.newsapp.R;
import tv.calbeto.android.play.TestMediaServer;

/**
 * The audio jobs as a logged-in user meets them on the main screen (J25 mini player, J26 playlist
 * screen, J27 the playback service behind them): the config of content/ turns audio on for project
 * "p1" and 3Q domain "d1"; the content-server stand-in is the audio server, which holds the user's
 * playlist and its configuration, and the media server, whose folder media/ holds the tracks. The
 * user id comes from the login; the playlist id, which the app creates once and keeps, is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {

    @Rule
    public final RunningApp running = new RunningApp();

    private final AudioPlayerManager manager = AudioPlayerManager.INSTANCE;

    @Before
    public void setUp() throws Exception {
        manager.mainPlaylistItems = new ArrayList<>();
        manager.recentlyHeardItems = new ArrayList<>();
        manager.currentItem = null;
        manager.nextItem = null;
        manager.playing = false;
        App.instance.getComponent().getSharedPreferencesModule().putStringSynchronously("audio_playlist_id", "pl1");
    }

    @After
    public void tearDown() {
        if (manager.player instanceof NexxPlayService) {
            ((NexxPlayService) manager.player).player.release();
        }
        // the player's state is one for the app: leave none of it to the next test
        manager.player = null;
        manager.mainPlaylistItems = new ArrayList<>();
        manager.recentlyHeardItems = new ArrayList<>();
        manager.currentItem = null;
        manager.nextItem = null;
        manager.loadedItem = null;
        manager.playing = false;
        manager.audioConfig = null;
    }

    /** The main screen, where the user logs in (a teaser's paywall, "Anmelden"); returns the mini player. */
    private AudioPlayerWidget reachMainAndLogIn() throws Exception {
        running.paywallOn();
        running.reachMain();
        running.openLogin("Neue Radwege in der Innenstadt");
        assertTrue(running.logIn("leser@example.org", "geheim"));
        return running.view(R.id.view_audio_player_widget);
    }

    private static String id(PlaylistItem item) {
        return item == null ? null : item.articleMetaData.threeQdataId;
    }

    /**
     * J25 and J27: after the login the main screen loads the user's playlist, and the mini player
     * shows its first item; it plays (the playback service fetching the track from the content
     * folder), pauses, and played on to its end the item is marked played (it moves to the
     * recently heard list) and playback moves on; the close button hides the bar.
     */
    @Test
    public void miniPlayerShowsTheFirstItemPlaysPausesAndCloses() throws Exception {
        AudioPlayerWidget widget = reachMainAndLogIn();
        // the bar comes up with the first item loaded; its title follows the current item, which
        // the first play sets (MainActivity.onPlaylistUpdated)
        assertTrue(running.waitFor(() -> widget.getVisibility() == View.VISIBLE && "q1".equals(id(manager.loadedItem)), 10000));

        View playPause = widget.findViewById(R.id.ivPlayPause);
        playPause.performClick();
        assertEquals("q1", id(manager.currentItem));
        assertTrue(manager.isPlaying());
        // Robolectric's audio track takes a file at once: pause before the item could end
        playPause.performClick();
        assertFalse(manager.isPlaying());
        assertTrue(running.waitFor(() -> "Erster Beitrag".contentEquals(widget.titleView.getText()), 10000));
        assertFalse(manager.isPlaying());

        // played on (the player's clock moved on with the wait), it ends and is marked played
        playPause.performClick();
        TestMediaServer.runMainUntil(() -> manager.recentlyHeardItems.stream().anyMatch(item -> "q1".equals(id(item))), 30000, "q1 played");
        assertNotEquals("q1", id(manager.currentItem));

        widget.findViewById(R.id.ivClosePlayer).performClick();
        assertEquals(View.GONE, widget.getVisibility());
    }

    /**
     * J26 from the mini player: a tap on the bar opens the audio player with the user's playlist;
     * a row plays its item, its download icon downloads it, and its close button deletes it,
     * which the audio server then holds.
     */
    @Test
    public void playlistScreenListsPlaysDownloadsAndDeletesAndSyncsWithTheServer() throws Exception {
        AudioPlayerWidget widget = reachMainAndLogIn();
        assertTrue(running.waitFor(() -> widget.getVisibility() == View.VISIBLE, 10000));
        widget.performClick();
        assertTrue(running.waitForText("Zweiter Beitrag"));
        RecyclerView list = running.view(R.id.playlist_recyclerview);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount());

        running.find("Zweiter Beitrag").performClick();
        assertEquals("q2", id(manager.currentItem));
        assertTrue(manager.isPlaying());

        View firstRow = list.findViewHolderForAdapterPosition(0).itemView;
        firstRow.findViewById(R.id.ivDownloadStatus).performClick();
        assertTrue("download of q1", running.waitFor(() -> manager.getDownloadState("q1") == 2, 10000));

        firstRow.findViewById(R.id.ivClose).performClick();
        assertTrue(running.waitFor(() -> running.find("Erster Beitrag") == null, 5000));
        assertTrue("server playlist", running.waitFor(() -> {
            try {
                String saved = running.read("api/v2/services/playlists/p1/pl1");
                return !saved.contains("Erster Beitrag") && saved.contains("q2");
            } catch (IOException e) {
                return false;
            }
        }, 10000));
    }
}
