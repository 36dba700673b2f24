/*
 * Checks that FroomleService events reach a ContentServer started on a free port in a temporary
 * folder. Setup points FeatureFlags at the server and puts a FroomleNetworkModule built from
 * FeatureFlags.FROOMLE on the app's shared component. postedEvent polls the file the server writes
 * under froomle/events, requires exactly one event in it and deletes it, so two sends in one test
 * are checked one after the other. A second test builds the module with a null config and expects
 * the send's Rx stream to end in an error carrying a message.
 */
package com.fenrevia.noz_shz.froomle;

import com.fenrevia.noz_shz.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import contentserver.ContentServer;
import features.FeatureFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Froomle events reach the recommendation API (the content-server stand-in, which stores what is
 * posted) at the configured event URL.
 */
@RunWith(RobolectricTestRunner.class)
public class FroomleTrackingTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;
    private File events;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(folder.getRoot());
        FeatureFlags.setBaseUrl(server.start(0));
        // The file exists only between a post to the event URL and the delete in postedEvent.
        events = new File(folder.getRoot(), "froomle/events");
        // As the app's component creates it from the Froomle setting.
        App.instance.getComponent().froomleNetworkModule = FroomleNetworkModule.Companion.getInstance(FeatureFlags.FROOMLE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pageVisitAndReadingCheckpointReachTheRecommendationApi() throws Exception {
        // A HOME page visit posts event_type "page_visit" with page_type "home", channel
        // "mobile-app" and a device id beginning with "dk_".
        FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
        JsonObject visit = postedEvent();
        assertEquals("page_visit", visit.get("event_type").getAsString());
        assertEquals("home", visit.get("page_type").getAsString());
        assertTrue(visit.get("device_id").getAsString().startsWith("dk_"));
        assertEquals("mobile-app", visit.get("channel").getAsString());

        // Traced values: PROGRESS is sent as "Progress", ARTICLE_DETAIL as "article_detail", and
        // "4711" as the action_item of type "article". 0.5f must arrive exactly, since the delta
        // is 0.
        FroomleService.INSTANCE.sendCheckPointEvent(FroomePageType.ARTICLE_DETAIL, "4711", FroomleCheckPointType.PROGRESS, 0.5f);
        JsonObject checkpoint = postedEvent();
        assertEquals("checkpoint", checkpoint.get("event_type").getAsString());
        assertEquals("article_detail", checkpoint.get("page_type").getAsString());
        assertEquals("Progress", checkpoint.get("checkpoint_type").getAsString());
        assertEquals("4711", checkpoint.get("action_item").getAsString());
        assertEquals("article", checkpoint.get("action_item_type").getAsString());
        assertEquals(0.5f, checkpoint.get("progress").getAsFloat(), 0f);
    }

    @Test
    public void missingFroomleConfigFailsTheSendInsteadOfThrowing() {
        ArrayList<FroomleBaseEvent> list = new ArrayList<>();
        list.add(new PageVisitEvent("page_visit", "home", "dk_1", "mobile-app"));
        // test() subscribes with a TestObserver. assertError passes only if the stream ended with
        // an error whose message matches exactly. A throw from sendPageVisitEvent itself would
        // instead fail the test.
        new FroomleNetworkModule(null).sendPageVisitEvent(new PageVisitEventRequestBody(list))
                .test()
                .assertError(error -> "froomleFirebaseConfig is null.".equals(error.getMessage()));
    }

    /** Waits for the one event of the next post, then removes it so the next post can be told apart. */
    private JsonObject postedEvent() throws Exception {
        // Polls every 20 ms for up to 10 s. A missing or partly written file fails to parse and is
        // retried.
        long deadline = System.currentTimeMillis() + 10_000;
        JsonObject posted = null;
        while (posted == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            try {
                posted = JsonParser.parseString(new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception notYetComplete) {
                posted = null;
            }
        }
        assertTrue("nothing posted to the event URL", posted != null);
        // Deleting the file lets the next postedEvent wait for a new post instead of rereading
        // this one.
        assertTrue(events.delete());
        assertEquals(1, posted.getAsJsonArray("events").size());
        return posted.getAsJsonArray("events").get(0).getAsJsonObject();
    }
}
