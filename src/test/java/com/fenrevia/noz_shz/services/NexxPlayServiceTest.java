/*
 * Drives NexxPlayService as DataModule hands it out for an activity, against a TestMediaServer
 * serving generated WAV files under /media/dom/3q/. setUp points NexxPLAYEnvironment and
 * AudioRepository at that server and domain, starts Firebase's init provider and resets the shared
 * AudioPlayerManager singleton. tearDown releases the player and the global media session and
 * resets the manager again, since that state outlives a test. The tests cover three paths: playing
 * through a two-item playlist, downloading and deleting media while reading back the storage
 * figure, and failing a playback so the service swaps in a new player. Waits go through
 * TestMediaServer.runMainUntil with a condition, a timeout in milliseconds and a failure message.
 */
package com.fenrevia.noz_shz.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.DataModule;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import audio.AudioPlayerManager;
import de.dk.newsapp.R;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.NexxPLAYEnvironment;
import tv.calbeto.android.play.TestMediaServer;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.player.IPlayer;

/**
 * The playback service's jobs (J27) as the app builds it (DataModule.getNexxPlayService with the
 * activity), over short WAV files that a local server serves as the 3Q media of domain "dom".
 */
@RunWith(RobolectricTestRunner.class)
public class NexxPlayServiceTest {

    private TestMediaServer server;
    private App app;
    private AppCompatActivity activity;
    private NexxPlayService service;
    private final AudioPlayerManager manager = AudioPlayerManager.INSTANCE;

    @Before
    public void setUp() throws Exception {
        server = new TestMediaServer();
        // With this base and domain "dom", media for 3Q id X is fetched at /media/dom/3q/X.mp3,
        // which the server.put paths and request checks rely on.
        NexxPLAYEnvironment.mediaServerUrl = server.url("/media/");
        AudioRepository.THREE_Q_DOMAIN = "dom";
        app = ApplicationProvider.getApplicationContext();
        // Robolectric doesn't start the manifest's content providers: start Firebase's, so that
        // the service's error report reaches Crashlytics as in the app
        ProviderInfo initProvider = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".firebaseinitprovider", 0);
        // The resolved ProviderInfo is passed to create, so the provider runs with the authority
        // the manifest declares.
        Robolectric.buildContentProvider(Class.forName(initProvider.name).asSubclass(ContentProvider.class)).create(initProvider);
        // The singleton is reset before the service is built, so items or a playing flag from an
        // earlier test cannot shape this one.
        manager.mainPlaylistItems = new ArrayList<>();
        manager.recentlyHeardItems = new ArrayList<>();
        manager.currentItem = null;
        manager.nextItem = null;
        manager.playing = false;
        manager.audioConfig = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataModule dataModule = app.getComponent().getDataModule();
        service = dataModule.getNexxPlayService(activity);
        // Asking twice for the same activity must return the same instance.
        assertSame(service, dataModule.getNexxPlayService(activity));
    }

    @After
    public void tearDown() {
        service.player.release();
        GlobalPlayerSettings settings = GlobalPlayerSettings.getInstance();
        // The media session lives in GlobalPlayerSettings, not in the player. It is released and
        // nulled so the next test does not find this one's session.
        if (settings.globalMediaSession != null) {
            settings.globalMediaSession.release();
            settings.globalMediaSession = null;
        }
        // the player's state is one for the app: leave none of it to the next test
        manager.player = null;
        manager.mainPlaylistItems = new ArrayList<>();
        manager.recentlyHeardItems = new ArrayList<>();
        manager.currentItem = null;
        manager.nextItem = null;
        manager.playing = false;
        manager.audioConfig = null;
        server.stop();
    }

    /**
     * Builds an item from an article id and a 3Q id. A null 3Q id gives an item without audio,
     * which the playlist download leaves out.
     */
    private static PlaylistItem item(int articleId, String threeQdataId) {
        PlaylistItemArticleMetadata metadata = new PlaylistItemArticleMetadata();
        metadata.articleId = articleId;
        metadata.threeQdataId = threeQdataId;
        return new PlaylistItem(metadata);
    }

    private IPlayer.State state() {
        return service.player.getCurrentPlaybackState().getState();
    }

    /**
     * getCurrentPlaybackState is null until the player has a state, so it is checked before
     * state(). On timeout, the rethrown error adds the last state seen to the message.
     */
    private void waitForState(IPlayer.State wanted, String what) {
        try {
            TestMediaServer.runMainUntil(() -> service.player.getCurrentPlaybackState() != null && state() == wanted, 30000, what);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", state " + (service.player.getCurrentPlaybackState() == null ? null : state()), e);
        }
    }

    @Test
    public void playsPausesResumesAndMovesOnToTheNextItemMarkingThePlayedOne() {
        // Lengths are in milliseconds (compare 40000 for 40 s below), so these items play for 600
        // ms and 400 ms.
        server.put("/media/dom/3q/a1.mp3", TestMediaServer.wav(600));
        server.put("/media/dom/3q/a2.mp3", TestMediaServer.wav(400));
        PlaylistItem first = item(1, "a1");
        PlaylistItem second = item(2, "a2");
        manager.mainPlaylistItems.addAll(Arrays.asList(first, second));

        // playItem makes the item current, takes the following entry of the main list as next, and
        // sets the playing flag right away.
        service.playItem(first);
        assertSame(first, service.getCurrentItem());
        assertSame(second, manager.getNextItem());
        assertTrue(manager.isPlaying());

        // Robolectric's audio track takes a whole file at once, so an item that plays ends at
        // once: pause it before the player gets it ready
        service.pausePlayback();
        waitForState(IPlayer.State.PAUSED, "paused");
        assertFalse(manager.isPlaying());
        assertTrue(server.requests.contains("/media/dom/3q/a1.mp3"));

        // the loaded item resumes instead of starting over
        NexxPLAY player = service.player;
        // Comparing the media object by identity shows the second playItem resumed the loaded
        // media instead of loading it again.
        Object media = player.getCurrentMedia();
        service.playItem(first);
        assertSame(media, player.getCurrentMedia());
        assertTrue(manager.isPlaying());

        // it plays to its end, is marked played and the second one starts
        TestMediaServer.runMainUntil(() -> service.getCurrentItem() == second, 30000, "next item");
        assertEquals(Arrays.asList(second), manager.mainPlaylistItems);
        assertEquals(Arrays.asList(first), manager.recentlyHeardItems);
        assertEquals(AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST, service.audioViewModel.getItemPlaylistState(1).getValue());
        TestMediaServer.runMainUntil(() -> server.requests.contains("/media/dom/3q/a2.mp3"), 30000, "second item loading");

        // after the last item nothing is current and playback stops
        TestMediaServer.runMainUntil(() -> service.getCurrentItem() == null, 30000, "playlist end");
        assertTrue(manager.mainPlaylistItems.isEmpty());
        // Recently heard lists the newest first, so the order is second, then first.
        assertEquals(Arrays.asList(second, first), manager.recentlyHeardItems);
        assertFalse(manager.isPlaying());
    }

    @Test
    public void downloadsOneArticleAndThePlaylistDeletesOneAndAllAndReportsTheStorageUsed() {
        // 40 s and 30 s of 8 kHz 16-bit audio: 640044 and 480044 bytes
        server.put("/media/dom/3q/d1.mp3", TestMediaServer.wav(40000));
        server.put("/media/dom/3q/d2.mp3", TestMediaServer.wav(30000));
        // The event bus path downloads a single article by its 3Q id. Download state 2 is what
        // marks it finished, and downloadDone then holds that id.
        App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.DownloadSingleArticle("d1"));
        TestMediaServer.runMainUntil(() -> manager.getDownloadState("d1") == 2, 10000, "single download");
        assertEquals("d1", service.audioViewModel.downloadDone.getValue());

        // the whole playlist: the finished d1 and an item without audio id are left out, and a
        // missing media counts as a failed download
        AudioConfig audioConfig = new AudioConfig();
        audioConfig.threeQDomainId = "dom";
        audioConfig.projectId = "p1";
        manager.audioConfig = audioConfig;
        App.instance.getComponent().getSharedPreferencesModule().putStringSynchronously("tempC1UserId", "u1");
        manager.mainPlaylistItems.addAll(Arrays.asList(item(1, "d1"), item(2, "d2"), item(3, null), item(4, "gone")));
        // Requests are cleared so the check after the download sees only its fetches. d1 missing
        // from them shows the finished item was skipped.
        server.requests.clear();
        service.downloadWholePlaylist();
        // Waits for both outcomes: d2 finished, and "gone", which the server lacks, reported as
        // failed. "gone" keeps download state 0.
        TestMediaServer.runMainUntil(() -> manager.getDownloadState("d2") == 2
                && "gone".equals(service.audioViewModel.downloadFailed.getValue()), 10000, "playlist download");
        assertFalse(server.requests.contains("/media/dom/3q/d1.mp3"));
        assertEquals(0, manager.getDownloadState("gone"));

        App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.CalculateUsedStorage());
        TestMediaServer.runMainUntil(() -> service.audioViewModel.usedStorage.getValue() != null, 5000, "storage");
        // The sum is 640044 + 480044 = 1120088 bytes, shown rounded to one decimal as "1.1 MB".
        // After d1 is removed, 480044 bytes shows as "0.5 MB".
        assertEquals("1.1 MB", service.audioViewModel.usedStorage.getValue());

        // The download state drops to 0 at once, but the storage figure is recomputed
        // asynchronously, hence the wait.
        service.removeDownloadedItem("d1");
        assertEquals(0, manager.getDownloadState("d1"));
        service.calculateUsedStorage();
        TestMediaServer.runMainUntil(() -> "0.5 MB".equals(service.audioViewModel.usedStorage.getValue()), 5000,
                "storage after removal, was " + service.audioViewModel.usedStorage.getValue());

        // Deleting all playlist downloads takes effect before postEvent returns, as the checks
        // right after it show without waiting.
        App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.DeletePlaylistDownloads());
        assertEquals(0, manager.getDownloadState("d2"));
        assertEquals(0, service.player.diskSpaceUsedForLocalMedia());
        service.calculateUsedStorage();
        TestMediaServer.runMainUntil(() -> "0.0 MB".equals(service.audioViewModel.usedStorage.getValue()), 5000,
                "storage after deleting all, was " + service.audioViewModel.usedStorage.getValue());
    }

    @Test
    public void aPlayerErrorShowsTheNotFoundMessageAndRestartsThePlayer() {
        PlaylistItem missing = item(5, "gone");
        manager.mainPlaylistItems.add(missing);
        NexxPLAY failed = service.player;
        // The activity's observer count before the failure, to compare with after the failed
        // player is released.
        int observers = ((androidx.lifecycle.LifecycleRegistry) activity.getLifecycle()).getObserverCount();

        // "gone" has no media on the server, so playback fails and the service replaces
        // service.player. The wait ends once the reference differs.
        service.playItem(missing);
        TestMediaServer.runMainUntil(() -> service.player != failed, 30000, "player restart");

        assertFalse(manager.isPlaying());
        // the failed player is released with its lifecycle and network observers
        assertNull(failed.getPlayer().player);
        assertEquals(observers, ((androidx.lifecycle.LifecycleRegistry) activity.getLifecycle()).getObserverCount());
        // The manager still points at the service itself, not at the released player.
        assertSame(service, manager.player);
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.audio_not_found_error), text.getText().toString());
        // The snackbar shows the not-found message over at most three lines, and no toast is used
        // for it.
        assertEquals(3, text.getMaxLines());
        assertTrue(service.snackbar.isShownOrQueued());
        assertNull(service.toast);
        // the new player plays what is asked next
        server.put("/media/dom/3q/again.mp3", TestMediaServer.wav(400));
        // The replacement player must reach PLAYING within 30 s for an item that does have media.
        service.playItem(item(6, "again"));
        waitForState(IPlayer.State.PLAYING, "playing after restart");
    }
}
