package screens;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import app.login.AppPreferences;
import de.dk.newsapp.R;
import features.FeatureFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings jobs J14 to J18, each reached as a user does: through the onboarding to the main
 * screen, then the drawer's settings tab or its meta links. Each test serves the content folder's
 * config with the entries its screen needs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public final RunningApp running = new RunningApp();

    /** J14: a switch changed on the audio settings screen is stored on save and shown again. */
    @Test
    public void audioSettingsStoreTheMobileDownloadSwitch() throws Exception {
        serve(config -> {
            audio(config);
            setting(config, "audio", "Audio", "Audio", "Hörartikel offline hören");
        });
        running.reachMain();
        openSetting("Audio");
        assertTrue(running.waitForText("Hörartikel offline hören"));
        SwitchCompat mobile = running.view(R.id.allow_downloads_on_non_wifi_connections_switch);
        assertFalse(mobile.isChecked());

        mobile.performClick();
        running.view(R.id.button_save).performClick();
        assertTrue(running.waitFor(() -> running.view(R.id.allow_downloads_on_non_wifi_connections_switch) == null, 10000));
        assertTrue(prefs().getBooleanSynchronously("isDownloadOnWifiNetworksEnabled"));

        openSetting("Audio");
        assertTrue(running.waitFor(() -> running.view(R.id.allow_downloads_on_non_wifi_connections_switch) != null
                && running.<SwitchCompat>view(R.id.allow_downloads_on_non_wifi_connections_switch).isChecked(), 10000));
    }

    /** J15: the picked image size is stored on save, and the screen shows it when opened again. */
    @Test
    public void imageSizePickIsStoredAndShownAgain() throws Exception {
        serve(config -> setting(config, "teaserSize", "Bildgröße", "Bildgröße", "Wählen Sie die Größe der Bilder."));
        running.reachMain();
        openSetting("Bildgröße");
        assertTrue(running.waitForText("Wählen Sie die Größe der Bilder."));
        assertTrue(running.<SwitchCompat>view(R.id.standard_images_switch).isChecked());

        running.view(R.id.small_images_switch).performClick();
        running.view(R.id.button_save).performClick();
        assertTrue(running.waitFor(() -> running.view(R.id.small_images_switch) == null, 10000));
        assertEquals(2, prefs().getIntSynchronously("imageSize_key", 0));

        openSetting("Bildgröße");
        assertTrue(running.waitFor(() -> running.view(R.id.small_images_switch) != null
                && running.<SwitchCompat>view(R.id.small_images_switch).isChecked()
                && !running.<SwitchCompat>view(R.id.standard_images_switch).isChecked(), 10000));
    }

    /** J16: the system info screen shows the session and device report; a debug tool runs. */
    @Test
    public void systemInfoShowsTheReportAndAUsageTimeToolRuns() throws Exception {
        serve(config -> setting(config, "systemInfo", "Systeminfo", "Systeminfo", null));
        running.reachMain();
        openSetting("Systeminfo");
        assertTrue(running.waitFor(() -> running.view(R.id.info_all) != null
                && running.<TextView>view(R.id.info_all).getText().length() > 0, 10000));

        assertTrue(running.tap("Nutzungszeit auf 30 Tage setzen"));
        long firstLogin = prefs().getLongSynchronously("first_login_timestamp_key").longValue();
        long thirtyDaysAgo = System.currentTimeMillis() / 1000L - 2592001L;
        assertTrue(Math.abs(firstLogin - thirtyDaysAgo) < 60);
    }

    /**
     * J17: opting out on the opt-out screen is stored and turns analytics off. The drawer leads
     * there in the build without the consent layer (FeatureFlags.consentEnabled false); with it,
     * the same entry opens the consent screen.
     */
    @Test
    public void optingOutIsStoredAndStopsAnalytics() throws Exception {
        serve(config -> {
            metaLink(config, "trackingOptOut", "Datenschutz-Einstellungen");
            trackingScreen(config);
        });
        running.reachMain();
        FeatureFlags.consentEnabled = false;
        try {
            openMetaLink("Datenschutz-Einstellungen");
            assertTrue(running.waitForText("Daten für Statistik erlauben"));
            running.view(R.id.opt_in_toggle).performClick();
            assertTrue(running.tap("Übernehmen"));
            assertTrue(running.waitFor(() -> running.find("Daten für Statistik erlauben") == null, 10000));
            assertTrue(prefs().getBooleanSynchronously("tracking_opt_in_key"));
            assertFalse(GoogleAnalytics.getInstance(running.app).getAppOptOut());

            openMetaLink("Datenschutz-Einstellungen");
            assertTrue(running.waitForText("Daten für Statistik erlauben"));
            assertTrue(running.<SwitchCompat>view(R.id.opt_in_toggle).isChecked());
            running.view(R.id.opt_in_toggle).performClick();
            assertTrue(running.tap("Übernehmen"));
            assertTrue(running.waitFor(() -> running.find("Daten für Statistik erlauben") == null, 10000));
            assertFalse(prefs().getBooleanSynchronously("tracking_opt_in_key"));
            assertTrue(GoogleAnalytics.getInstance(running.app).getAppOptOut());
        } finally {
            FeatureFlags.consentEnabled = true;
        }
    }

    /**
     * J18: the e-paper teaser of the stored local edition opens the edition's e-paper app, here
     * (not installed) its store page. The edition stands for the one picked in the onboarding
     * (J2); the config with the editions reaches the app after the onboarding, as a later config
     * does.
     */
    @Test
    public void ePaperTeaserOpensTheEditionsApp() throws Exception {
        serve(config -> metaLink(config, "epaperApp", "E-Paper"));
        running.reachMain();
        AppPreferences.INSTANCE.setLocation("os", "Osnabrück");
        serve(config -> {
            JsonObject edition = new JsonObject();
            edition.addProperty("id", "os");
            edition.addProperty("title", "Osnabrück");
            edition.addProperty("appId", "ep-os");
            JsonArray editions = new JsonArray();
            editions.add(edition);
            config.add("localEditions", editions);
            JsonObject app = new JsonObject();
            app.addProperty("id", "ep-os");
            app.addProperty("deeplinkAndroid", "intent://open#Intent;scheme=epaper;package=de.example.epaper;end");
            JsonArray apps = new JsonArray();
            apps.add(app);
            JsonObject epaper = new JsonObject();
            epaper.add("apps", apps);
            config.add("epaper", epaper);
        });
        openMetaLink("E-Paper");
        assertTrue(running.waitFor(() -> running.view(R.id.epaper_newspaper) != null
                && running.<ImageView>view(R.id.epaper_newspaper).getDrawable() != null, 10000));

        running.find("Zum E-Paper").performClick();
        Intent store = shadowOf(running.activity).getNextStartedActivity();
        assertEquals("market://details?id=de.example.epaper", String.valueOf(store.getData()));
    }

    /**
     * Fault in the system info's debug tools: "Reset Usage Time" starts the usage time (the time
     * since the first login, which the rating prompt reads) anew, also after the 30-day tool.
     */
    @Test
    public void resetUsageTimeStartsTheUsageTimeAnew() throws Exception {
        serve(config -> setting(config, "systemInfo", "Systeminfo", "Systeminfo", null));
        running.reachMain();
        openSetting("Systeminfo");
        assertTrue(running.tap("Nutzungszeit auf 30 Tage setzen"));
        prefs().putLongSynchronously("show_rating_dialog_in", 99L);

        assertTrue(running.tap("Nutzungszeit zurücksetzen"));
        long firstLogin = prefs().getLongSynchronously("first_login_timestamp_key").longValue();
        assertTrue(Math.abs(System.currentTimeMillis() / 1000L - firstLogin) < 60);
        assertEquals(0L, prefs().getLongSynchronously("show_rating_dialog_in").longValue());
    }

    // ----------------------------------------------------------------------------------------

    private static SharedPreferencesModule prefs() {
        return App.instance.getComponent().getSharedPreferencesModule();
    }

    /**
     * Serves the content folder's config with the given changes and lets the app load it again,
     * as the fixture's start does.
     */
    private void serve(Consumer<JsonObject> edit) throws Exception {
        JsonObject root = JsonParser.parseString(running.read("config.json")).getAsJsonObject();
        edit.accept(root.getAsJsonObject("config"));
        running.write("config.json", root.toString());
        App.config = null;
        App.sessionDebugState.isConfigLoaded = false;
        running.app.new Initializer().start();
        assertTrue(running.waitFor(() -> App.sessionDebugState.isConfigLoaded && App.config != null, 10000));
    }

    private static void setting(JsonObject config, String id, String title, String headline, String txt) {
        JsonObject setting = new JsonObject();
        setting.addProperty("id", id);
        setting.addProperty("title", title);
        setting.addProperty("headline", headline);
        setting.addProperty("txt", txt);
        setting.addProperty("trackingName", "newsapp/einstellungen/" + id);
        config.getAsJsonArray("menuSettings").add(setting);
    }

    private static void metaLink(JsonObject config, String id, String title) {
        JsonObject link = new JsonObject();
        link.addProperty("id", id);
        link.addProperty("title", title);
        link.addProperty("trackingName", "newsapp/" + id);
        if (!config.has("menuMetaLinks")) {
            config.add("menuMetaLinks", new JsonArray());
        }
        config.getAsJsonArray("menuMetaLinks").add(link);
    }

    private static void audio(JsonObject config) {
        JsonObject audio = config.getAsJsonArray("audio").get(0).getAsJsonObject();
        audio.addProperty("downloadPlaylist", true);
        audio.addProperty("showPlaylist", true);
    }

    private static void trackingScreen(JsonObject config) {
        JsonObject screen = new JsonObject();
        screen.addProperty("h1", "Ihre Daten");
        screen.addProperty("txt1", "Wir messen die Nutzung.");
        screen.addProperty("txt2", "Daten für Statistik erlauben");
        screen.addProperty("btn1", "Übernehmen");
        screen.addProperty("lnk1", "Datenschutz");
        JsonArray screens = new JsonArray();
        screens.add(screen);
        JsonObject tracking = new JsonObject();
        tracking.add("screen1", screens);
        JsonArray list = new JsonArray();
        list.add(tracking);
        config.add("tracking", list);
    }

    /** Opens the drawer with the toolbar's menu icon, then the settings tab's entry. */
    private void openSetting(String title) throws Exception {
        running.openDrawer();
        assertTrue(String.valueOf(running.texts()), running.tapClickable("Einstellungen"));
        assertTrue(String.valueOf(running.texts()), running.tapClickable(title));
    }

    /** Opens the drawer, whose ressorts tab lists the meta links too, and taps the link. */
    private void openMetaLink(String title) throws Exception {
        running.openDrawer();
        assertTrue(String.valueOf(running.texts()), running.tapClickable(title));
    }
}
