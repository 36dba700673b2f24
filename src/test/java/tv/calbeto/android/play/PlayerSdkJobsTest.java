/*
 * Drives NexxPLAY under Robolectric against a local TestMediaServer, with the player set to the
 * domain id "dom". Each test builds a player whose listener records event names, error types,
 * event data and states. It starts remote or offline media, then pumps the main looper with
 * runMainUntil until an expected event or status arrives. The server records each path asked for,
 * so a test can tell a network play from a play out of storage. Settings are checked on the media3
 * player, in a fresh UserData, and again in a new player made after a release.
 */
package tv.calbeto.android.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.CalendarContract;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.TrackSelectionParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * The player SDK's own jobs, through NexxPLAY as an app embeds it: playback settings remembered in
 * UserData, file downloads, and the display adaptation of the player view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerSdkJobsTest {

    private TestMediaServer server;
    private Activity activity;
    private NexxPLAY player;
    /**
     * Event names in arrival order, with errors as "error:" plus the type; tests clear it before a
     * step whose events they compare exactly.
     */
    private final List<String> events = new ArrayList<>();
    private final List<IPlayer.State> states = new ArrayList<>();
    /**
     * Holds only the latest data per event name; a later event of the same name overwrites it.
     */
    private final java.util.Map<String, Object> lastData = new java.util.HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new TestMediaServer();
        server.put("/media/dom/3q/one.mp3", TestMediaServer.wav(3000));
        // The tests expect the player to fetch this URL plus domain, provider and media id with
        // ".mp3", as the request assertion in the speed test checks.
        NexxPLAYEnvironment.mediaServerUrl = server.url("/media/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = newPlayer();
    }

    @After
    public void tearDown() {
        player.release();
        // GlobalPlayerSettings is a singleton that outlives a test, so its media session is
        // released and nulled here; otherwise the next test's player would meet the session of
        // this one.
        GlobalPlayerSettings settings = GlobalPlayerSettings.getInstance();
        if (settings.globalMediaSession != null) {
            settings.globalMediaSession.release();
            settings.globalMediaSession = null;
        }
        server.stop();
    }

    private NexxPLAY newPlayer() {
        NexxPLAY nexxPlay = new NexxPLAY(activity, new FrameLayout(activity), activity.getWindow());
        // Every player gets the domain id "dom", which is the first segment of the media paths the
        // server serves.
        nexxPlay.setEnvironment(new NexxPLAYEnvironment((drm, video, audio, ui, download) -> drm.setDomainId("dom")));
        nexxPlay.addPlaystateListener(new NexxPLAYNotification.Listener() {
            @Override
            public void onPlayerError(String errorType, String errorMessage) {
                events.add("error:" + errorType);
            }

            @Override
            public void onPlayerEvent(NexxPLAYNotification.IPlayerEvent event) {
                events.add(event.getEvent());
                lastData.put(event.getEvent(), event.getData());
            }

            @Override
            public void onFullScreen(boolean fullScreen) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, IPlayer.State state) {
                states.add(state);
            }
        });
        return nexxPlay;
    }

    /**
     * Blocks on the main looper until a "play" event; on timeout the error is rethrown with the
     * states and events seen, which shows where start-up stopped.
     */
    private void startAndWaitForPlaying(NexxPLAY nexxPlay) {
        nexxPlay.startPlayWithRemoteMedia("audio", "one", "3q", new NexxPLAYConfiguration(config -> {
        }));
        try {
            TestMediaServer.runMainUntil(() -> events.contains("play"), 30000, "play");
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", states " + states + ", events " + events, e);
        }
    }

    @Test
    public void speedVolumeAndMuteReachThePlayerAndTheSpeedIsRemembered() {
        startAndWaitForPlaying(player);
        assertEquals(IPlayer.State.PLAYING, player.getCurrentPlaybackState().getState());
        assertTrue(server.requests.contains("/media/dom/3q/one.mp3"));

        player.setPlaybackSpeed(1.5f);
        // The speed is checked twice: on the media3 player, and in a new UserData that reads the
        // stored value.
        assertEquals(1.5f, player.getPlayer().player.getPlaybackParameters().speed, 0.001f);
        assertEquals(1.5f, new UserData(activity).getSelectedPlaybackSpeed(), 0.001f);

        player.setVolume(0.3f);
        assertEquals(0.3f, player.getPlayer().getVolume().getMediaVolume(), 0.001f);
        player.setMute(true);
        assertEquals(0f, player.getPlayer().getVolume().getMediaVolume(), 0.001f);
        player.setMute(false);
        // Unmuting gives a volume of 1, not the 0.3 set before the mute, as this assertion
        // expects.
        assertEquals(1f, player.getPlayer().getVolume().getMediaVolume(), 0.001f);

        // the next player of the app starts with the remembered speed
        player.release();
        events.clear();
        player = newPlayer();
        startAndWaitForPlaying(player);
        assertEquals(1.5f, player.getPlayer().player.getPlaybackParameters().speed, 0.001f);
    }

    @Test
    public void audioAndCaptionLanguagesAreRememberedForTheNextMedia() {
        startAndWaitForPlaying(player);
        // The index 1 is stored with the language and read back as the pair's second value.
        player.setAudioLanguage("de", 1);
        player.setCaptionLanguage("en");

        UserData userData = new UserData(activity);
        assertEquals("de", userData.getSelectedAudioLanguage().first);
        assertEquals(Integer.valueOf(1), userData.getSelectedAudioLanguage().second);
        assertEquals("en", userData.getSelectedCaptionLanguage().first);

        player.release();
        events.clear();
        player = newPlayer();
        startAndWaitForPlaying(player);
        TrackSelectionParameters parameters = player.getPlayer().player.getTrackSelectionParameters();
        // The remembered languages reach the new player as media3 track selection preferences, not
        // as an explicit track.
        assertEquals(List.of("de"), parameters.preferredAudioLanguages);
        assertEquals(List.of("en"), parameters.preferredTextLanguages);
    }

    @Test
    public void offlineMediaIsDownloadedPlayedFromStorageRemovedAndCounted() {
        byte[] first = TestMediaServer.wav(1000);
        byte[] second = TestMediaServer.wav(500);
        server.put("/media/dom/3q/first.mp3", first);
        server.put("/media/dom/3q/second.mp3", second);

        player.startDownloadLocalMedia("first", "audio", "3q");
        TestMediaServer.runMainUntil(() -> events.contains("downloadready"), 10000, "first download");
        assertTrue(events.contains("downloadstarted"));
        // wav(1000) is 44 header bytes plus 16000 data bytes, so the disk space used here is 16044
        // bytes.
        assertEquals(first.length, player.diskSpaceUsedForLocalMedia());

        // a second download of the same media is refused as already there
        events.clear();
        player.startDownloadLocalMedia("first", "audio", "3q");
        // No looper run comes between the call and this check, so the refusal is reported at once,
        // within startDownloadLocalMedia.
        assertEquals(List.of("downloaderror"), events);
        assertEquals("file exists already", ((java.util.Map<?, ?>) lastData.get("downloaderror")).get("error"));

        events.clear();
        player.startDownloadLocalMedia("second", "audio", "3q");
        TestMediaServer.runMainUntil(() -> events.contains("downloadready"), 10000, "second download");
        // The second file is 44 + 8000 bytes, so the total is 16044 + 8044 = 24088.
        assertEquals(first.length + second.length, player.diskSpaceUsedForLocalMedia());

        // the downloaded copy plays without the server
        server.remove("/media/dom/3q/first.mp3");
        server.requests.clear();
        events.clear();
        player.startPlayWithRemoteMedia("audio", "first", "3q", new NexxPLAYConfiguration(config -> {
        }));
        TestMediaServer.runMainUntil(() -> events.contains("play"), 30000, "offline play");
        // The path is removed and the request log cleared first, so a play that reached the
        // network would show here.
        assertFalse(server.requests.contains("/media/dom/3q/first.mp3"));

        player.removeLocalMedia("second", "audio", null);
        // Removing "second" with a null third argument brings the count back to the 16044 bytes of
        // "first".
        assertEquals(first.length, player.diskSpaceUsedForLocalMedia());
        player.clearLocalMedia("audio");
        assertEquals(0, player.diskSpaceUsedForLocalMedia());
        // Media files are looked for among the app's private files; none with ".mp3" may remain
        // after clearLocalMedia.
        for (String file : activity.fileList()) {
            assertFalse(file, file.contains(".mp3"));
        }

        events.clear();
        // "missing" was never put on the server, so its request gets a 404; the download must fail
        // without a ready event or used space.
        player.startDownloadLocalMedia("missing", "audio", "3q");
        TestMediaServer.runMainUntil(() -> events.contains("downloaderror"), 10000, "failed download");
        assertFalse(events.contains("downloadready"));
        assertEquals(0, player.diskSpaceUsedForLocalMedia());
    }

    @Test
    public void aStreamThatCannotBeLoadedReleasesThePlayerAndReportsNoValidStream() {
        // "gone" is not served either; the player must report novalidstream, drop its media3
        // player to null and return to IDLE.
        player.startPlayWithRemoteMedia("audio", "gone", "3q", new NexxPLAYConfiguration(config -> {
        }));
        TestMediaServer.runMainUntil(() -> events.contains("error:novalidstream"), 30000, "player error");
        assertFalse(events.contains("play"));
        assertEquals(null, player.getPlayer().player);
        assertEquals(IPlayer.State.IDLE, player.getCurrentPlaybackState().getState());
    }

    @Test
    public void calendarFileGoesToPrivateStorageAndOpensInTheCalendar() throws Exception {
        // The text keeps iCalendar's CRLF line ends, and the summary holds an escaped comma that
        // the calendar title must show unescaped.
        String ics = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\nSUMMARY:Premiere\\, live\r\n"
                + "DTSTART:20300101T190000Z\r\nDTEND:20300101T200000Z\r\nLOCATION:Studio\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";
        server.put("/files/premiere.ics", ics.getBytes(StandardCharsets.UTF_8));
        // -1 marks that the callback has not run; DownloadManager status codes are positive.
        AtomicInteger status = new AtomicInteger(-1);

        // With true the file goes to private storage and a calendar insert is started; the false
        // call in the next test goes through DownloadManager.
        player.downloadFile(server.url("/files/premiere.ics"), "premiere.ics", true, (name, result) -> status.set(result));
        TestMediaServer.runMainUntil(() -> status.get() != -1, 10000, "download");

        assertEquals(DownloadManager.STATUS_SUCCESSFUL, status.get());
        assertEquals(ics, new String(Files.readAllBytes(activity.getFileStreamPath("premiere.ics").toPath()), StandardCharsets.UTF_8));
        Intent calendar = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(calendar);
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Premiere, live", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Studio", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // These are the epoch milliseconds of DTSTART and DTEND; they differ by 3600000 ms, the
        // one hour between the two.
        assertEquals(1893524400000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1893528000000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void fileGoesToTheDownloadsFolderThroughTheDownloadManager() throws Exception {
        byte[] pdf = "%PDF-1.4 test".getBytes(StandardCharsets.UTF_8);
        server.put("/files/info.pdf", pdf);
        AtomicInteger status = new AtomicInteger(-1);
        player.downloadFile(server.url("/files/info.pdf"), "info.pdf", false, (name, result) -> status.set(result));

        // Robolectric's DownloadManager does not download: the test plays its part, fetching the
        // enqueued request to its destination and marking it successful
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadows.shadowOf(downloadManager);
        // The request is enqueued after the call returns, so the test waits on the main looper
        // until the shadow holds it.
        TestMediaServer.runMainUntil(() -> shadow.getRequestCount() == 1, 10000, "enqueue");
        DownloadManager.Request request = shadow.getRequest(0);
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadows.shadowOf(request);
        assertEquals(server.url("/files/info.pdf"), shadowRequest.getUri().toString());
        File destination = new File(shadowRequest.getDestination().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "info.pdf"), destination);
        // The folder is created first, because FileOutputStream fails when the parent directory is
        // missing.
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream();
             FileOutputStream out = new FileOutputStream(destination)) {
            in.transferTo(out);
        }
        // The player reads this status from the shadow, and that read is what ends in the callback
        // awaited below.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        TestMediaServer.runMainUntil(() -> status.get() != -1, 10000, "download status");
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, status.get());
        assertArrayEquals(pdf, Files.readAllBytes(destination.toPath()));
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-night-xhdpi")
    public void displayObserverAdaptsToThemeDensityAndPlayerViewSize() {
        InternalUtils.init(activity);
        DisplayObserver observer = DisplayObserver.getInstance();
        // DisplayObserver is a singleton; clearing before init makes it read this test's
        // configuration, not state left from an earlier one.
        observer.clear();
        observer.init();
        assertTrue(observer.isInDarkmode());
        assertEquals(2f, observer.getDensity(), 0.001f);
        assertEquals(32f, observer.pixelsToNativePixels(16), 0.001f);
        assertEquals(Pair.create(640, 1280), observer.getDimensions());
        assertFalse(observer.layoutInRTL());

        List<Pair<Integer, Integer>> changes = new ArrayList<>();
        observer.addViewDimensionsChangeListener(changes::add);
        FrameLayout root = new FrameLayout(activity);
        View playerView = new View(activity);
        root.addView(playerView, new FrameLayout.LayoutParams(600, 340));
        activity.setContentView(root);
        observer.setPlayerView(playerView);
        // The size reaches the listener only after a layout pass, which runs on the main looper,
        // so the test waits for it.
        TestMediaServer.runMainUntil(() -> !changes.isEmpty(), 5000, "view size");
        // The last change is compared, because the listener may have been told of other sizes
        // before this one.
        assertEquals(Pair.create(600, 340), changes.get(changes.size() - 1));
        assertEquals(Pair.create(600, 340), observer.getViewDimensions());
        // Cleared again so that the listener and player view of this test stay out of later ones.
        observer.clear();
    }
}
