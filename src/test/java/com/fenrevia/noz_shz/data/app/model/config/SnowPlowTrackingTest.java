/*
 * Runs Snowplow tracking end to end under Robolectric. Setup starts a ContentServer on a free port
 * in a temporary folder, points FeatureFlags at it and installs a TrackerController on
 * App.instance. The tests then call the SnowPlow or SnowPlowUtil entry points and read back the
 * tp2 file the server writes. collectedEvent polls that file, requires exactly one event in it and
 * deletes it, so consecutive tracking calls in one test are checked in order. eventData and
 * entities unwrap the JSON strings in the ue_pr and co fields. The state involved is global
 * (App.instance.tracker, App.config, SnowPlow's C1SnowPlow data, the tracker registry), so
 * teardown and the tests' finally blocks reset it for the next test.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import android.content.Intent;
import android.os.Looper;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.data.app.model.c1snowplow.C1SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.util.Arrays;
import java.util.Collections;

import app.login.AppPreferences;
import configuration.NetworkConfig;
import configuration.TrackerConfig;
import contentserver.ContentServer;
import features.FeatureFlags;
import registry.TrackerRegistry;
import tracker.TrackerController;
import tracker.TrackerServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Snowplow events with their entities reach the collector (the content-server stand-in, which
 * stores what is posted) at the configured collector URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SnowPlowTrackingTest {

    /**
     * The folder is the server's root and is removed after each test, so no test can read a tp2
     * file another test left behind.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;
    private TrackerServices services;
    /**
     * The tp2 file exists only between a post to the collector and the delete in collectedEvent.
     */
    private File collected;

    @Before
    public void startCollectorAndTracker() throws Exception {
        server = new ContentServer(folder.getRoot());
        // start(0) asks for any free port and returns the base URL. That URL is given to
        // FeatureFlags before the collector URL is read a few lines below.
        FeatureFlags.setBaseUrl(server.start(0));
        collected = new File(folder.getRoot(), "com.snowplowanalytics.snowplow/tp2");
        // As the app starts its tracker from the Snowplow settings.
        TrackerConfig trackerConfig = new TrackerConfig(App.instance.getPackageName());
        // With base64 off, the event and entities travel as the plain JSON strings ue_pr and co,
        // which eventData and entities parse directly. Encoded payloads would make those parses
        // fail.
        trackerConfig.base64Encoding = false;
        services = new TrackerServices(App.instance, new NetworkConfig(FeatureFlags.SNOWPLOW.collectorUrl), Collections.singletonList(trackerConfig));
        // The SnowPlow calls in the tests are expected to send through this controller. stop()
        // clears it again.
        App.instance.tracker = new TrackerController(services);
    }

    @After
    public void stop() {
        // The emitter is shut down before the server stops, so no send from this test is still
        // running when the next test starts its own server.
        services.emitter.shutdown();
        App.instance.tracker = null;
        // Clears the C1SnowPlow data the first test sets. Without this, later user entities would
        // carry its product ids and statuses.
        SnowPlow.setC1SnowPlowData(null);
        server.stop();
    }

    @Test
    public void screenViewAndArticlePageViewWithUserAndArticleDataReachTheCollector() throws Exception {
        Config config = new Config();
        config.revision = 7;
        // The stored salutation "Frau" is what the user entity then reports as user_gender
        // "female", the same mapping checked in salutationsMapToGender.
        AppPreferences.preferences.putStringSynchronously("user_gender_key", "Frau");

        // With no C1SnowPlow data set, the screen view carries two entities: the user first, with
        // meter user status "anonymous", then one holding config.revision 7.
        SnowPlow.trackScreenView("Startseite", config, AppPreferences.INSTANCE, null);
        JsonObject screenView = collectedEvent();
        assertEquals("Startseite", eventData(screenView).get("name").getAsString());
        JsonArray entities = entities(screenView);
        assertEquals(2, entities.size());
        JsonObject user = entities.get(0).getAsJsonObject();
        assertEquals(FeatureFlags.SNOWPLOW.userEntityContext, user.get("schema").getAsString());
        assertEquals("female", user.getAsJsonObject("data").get("user_gender").getAsString());
        assertEquals("anonymous", user.getAsJsonObject("data").get("user_c1_meterUserStatus").getAsString());
        assertEquals(7, entities.get(1).getAsJsonObject().getAsJsonObject("data").get("newsApp_configRevision").getAsInt());

        // Once C1SnowPlow data is set, the user entity takes product id "plus", meter user status
        // "subscriber" and meter status "closed" from it.
        SnowPlow.setC1SnowPlowData(new C1SnowPlow(new String[]{"g1"}, Arrays.asList("plus"), "subscriber", "closed"));
        Article article = new Article();
        article.articleId = 4711;
        article.title = "Hafenfest";
        article.ampLink = "https://example.invalid/hafenfest-id4711.amp";
        article.lastModifiedDate = "2024-05-02";
        article.category = "Lokales,Kultur";
        article.article_length = "1200";
        article.paid = true;
        // The page view is named by the AMP link and gets a third entity for the article. Its
        // length string "1200" arrives as the number 1200, and "Lokales,Kultur" becomes an array
        // whose second element is "Kultur". article_access for this paid article is "plus".
        SnowPlow.trackScreenViewEventUnchecked(article.ampLink, article, AppPreferences.INSTANCE, null, config);
        JsonObject pageView = collectedEvent();
        assertEquals(article.ampLink, eventData(pageView).get("name").getAsString());
        entities = entities(pageView);
        assertEquals(3, entities.size());
        JsonObject userData = entities.get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals("plus", userData.getAsJsonArray("user_c1_productIds").get(0).getAsString());
        assertEquals("subscriber", userData.get("user_c1_meterUserStatus").getAsString());
        assertEquals("closed", userData.get("user_c1_meterStatus").getAsString());
        JsonObject articleEntity = entities.get(2).getAsJsonObject();
        assertEquals(FeatureFlags.SNOWPLOW.articlePageviewEntityContext, articleEntity.get("schema").getAsString());
        JsonObject articleData = articleEntity.getAsJsonObject("data");
        assertEquals(4711, articleData.get("article_id").getAsInt());
        assertEquals("Hafenfest", articleData.get("article_name").getAsString());
        assertEquals(1200, articleData.get("article_length").getAsInt());
        assertEquals("Kultur", articleData.getAsJsonArray("article_category").get(1).getAsString());
        assertEquals("plus", articleData.get("article_access").getAsString());
    }

    @Test
    public void appStartSetsUpTheTrackerFromTheSettingsAndAScreenViewThroughItReachesTheCollector() throws Exception {
        // config.json sits in the server's root, so the app's config request is answered by this
        // server. The file carries revision 5 and a baseUrl pointing back at the same server.
        Files.write(new File(folder.getRoot(), "config.json").toPath(),
                ("{\"config\":{\"revision\":5,\"baseUrl\":\"" + server.getBaseUrl() + "\",\"apiPostfix\":\".json\","
                        + "\"paywall\":[{\"active\":true,\"method\":\"freemium\"}]}}").getBytes(StandardCharsets.UTF_8));
        App app = App.instance;
        // Clearing the tracker from setup, the config and the loaded flag means the wait loop
        // below can only end once the Initializer has loaded config.json itself.
        app.tracker = null;
        App.config = null;
        App.sessionDebugState.isConfigLoaded = false;

        app.component = new ApplicationComponent(app);
        app.new Initializer().start();
        // Polls for up to 10 s, idling the main looper each round so work the Initializer posts to
        // the main thread gets to run. A timeout falls through to assertNotNull.
        long end = System.currentTimeMillis() + 10_000;
        while (!App.sessionDebugState.isConfigLoaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs any main-thread work queued just before the flag was set, before
        // app.tracker is read.
        shadowOf(Looper.getMainLooper()).idle();
        TrackerController started = app.tracker;
        assertNotNull(started);

        SnowPlowUtil.Companion.trackScreenView("Startseite", App.config, null);
        JsonObject screenView = collectedEvent();
        assertEquals("Startseite", eventData(screenView).get("name").getAsString());
        // Revision 5 comes from the served config.json. Here the revision entity is the first in
        // co, because no C1SnowPlow user data was set.
        assertEquals(5, entities(screenView).get(0).getAsJsonObject().getAsJsonObject("data").get("newsApp_configRevision").getAsInt());
        // The app's own setup registered this tracker under TrackerServices.NAMESPACE. Its emitter
        // is shut down here because stop() only reaches the one built in setup.
        TrackerRegistry.trackers.get(TrackerServices.NAMESPACE).emitter.shutdown();
        App.config = null;
    }

    @Test
    public void aLaterSetUpReconfiguresTheRegisteredTrackerToTheNewCollector() throws Exception {
        App app = App.instance;
        new androidx.activity.i_2(app, 21).run();
        TrackerController first = app.tracker;
        ContentServer second = new ContentServer(folder.newFolder("second"));
        // The original URL is kept so the finally block can restore FeatureFlags, which later
        // tests share.
        String collectorUrl = FeatureFlags.SNOWPLOW.collectorUrl;
        FeatureFlags.SNOWPLOW.collectorUrl = second.start(0);
        try {
            // The settings changed: the same "appTracker" is set up again and sends to the new collector.
            new androidx.activity.i_2(app, 21).run();
            // Identity check: the second setup must reuse the registered controller, not replace
            // it.
            assertTrue(first == app.tracker);
            SnowPlowUtil.Companion.trackScreenView("Ressort", null, null);
            // The second server is rooted in the "second" subfolder, so its tp2 file is separate
            // from collected. After waiting up to 10 s for it, the first collector's file must
            // still be absent, proving the event went only to the new URL.
            File secondCollected = new File(folder.getRoot(), "second/com.snowplowanalytics.snowplow/tp2");
            long end = System.currentTimeMillis() + 10_000;
            while (!secondCollected.exists() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(secondCollected.exists());
            assertFalse(collected.exists());
        } finally {
            TrackerRegistry.trackers.get(TrackerServices.NAMESPACE).emitter.shutdown();
            FeatureFlags.SNOWPLOW.collectorUrl = collectorUrl;
            second.stop();
        }
    }

    @Test
    public void deepLinkRefererGoesWithOneEventOnly() throws Exception {
        // The referer must appear on the first deep-link event and be gone from the next one, so
        // it is used for a single event only.
        SnowPlow.setDeeplinkReferer("https://referer.invalid/");
        SnowPlow.trackDeepLink(new Intent(), "newsapp://artikel/4711");
        JsonObject first = eventData(collectedEvent());
        assertEquals("newsapp://artikel/4711", first.get("url").getAsString());
        assertEquals("https://referer.invalid/", first.get("referrer").getAsString());

        SnowPlow.trackDeepLink(new Intent(), "newsapp://artikel/4712");
        assertFalse(eventData(collectedEvent()).has("referrer"));
    }

    @Test
    public void salutationsMapToGender() {
        // Matching ignores case ("HERR", "frau"). "Firma" and "company" both give neutral, while
        // an unlisted value such as "Divers", and null, give unknown.
        assertEquals("male", SnowPlow.mapGender("HERR"));
        assertEquals("female", SnowPlow.mapGender("frau"));
        assertEquals("neutral", SnowPlow.mapGender("Firma"));
        assertEquals("neutral", SnowPlow.mapGender("company"));
        assertEquals("unknown", SnowPlow.mapGender("Divers"));
        assertEquals("unknown", SnowPlow.mapGender(null));
    }

    /** Waits for the next post to the collector, then removes it so the next one can be told apart. */
    private JsonObject collectedEvent() throws Exception {
        // A missing or half-written file fails to parse and counts as not posted yet. The read is
        // retried every 20 ms until the 10 s deadline.
        long deadline = System.currentTimeMillis() + 10_000;
        JsonObject posted = null;
        while (posted == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            try {
                posted = JsonParser.parseString(new String(Files.readAllBytes(collected.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception notYetComplete) {
                posted = null;
            }
        }
        assertTrue("nothing posted to the collector", posted != null);
        // Deleting the file makes the next call wait for a fresh post instead of rereading this
        // one. The test fails if the delete does not succeed.
        assertTrue(collected.delete());
        JsonArray events = posted.getAsJsonArray("data");
        // Each tracking call must arrive as its own post with one event; a batch of two fails
        // here.
        assertEquals(1, events.size());
        return events.get(0).getAsJsonObject();
    }

    private static JsonObject eventData(JsonObject event) {
        // "ue" marks a self-describing event. ue_pr is a JSON string whose outer data wraps the
        // schema and whose inner data holds the event's own fields.
        assertEquals("ue", event.get("e").getAsString());
        return JsonParser.parseString(event.get("ue_pr").getAsString()).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("data");
    }

    private static JsonArray entities(JsonObject event) {
        // co is a JSON string whose data array lists the entities in the order the tracker
        // attached them, which the tests index by position.
        return JsonParser.parseString(event.get("co").getAsString()).getAsJsonObject().getAsJsonArray("data");
    }
}
