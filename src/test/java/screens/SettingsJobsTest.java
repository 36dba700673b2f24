package screens;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.login.AppPreferences;
import de.dk.newsapp.R;
import features.FeatureFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings jobs J14 to J18, each reached as a user does: through the onboarding to the main
 * screen, then the drawer's settings tab or its meta links, as the content folder's config has them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public final RunningApp running = new RunningApp();

    /** J14: a switch changed on the audio settings screen is stored on save and shown again. */
    @Test
    public void audioSettingsStoreTheMobileDownloadSwitch() throws Exception {
        running.reachMain();
        openSetting("Audio");
        assertTrue(running.waitForText("Hörartikel offline hören"));
        SwitchCompat mobile = running.view(R.id.allow_downloads_on_non_wifi_connections_switch);
        assertFalse(mobile.isChecked());

        // a press on "delete downloads" that slides off the button before its release deletes nothing
        List<Object> deletions = new ArrayList<>();
        App.instance.getComponent().getDataModule().getAppEventBus().getEvents(AppEvent.DeletePlaylistDownloads.class).subscribe(deletions::add);
        View delete = running.view(R.id.audio_settings_delete_playlist);
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, -50, -50, 0));
        running.settle(300);
        assertEquals(Collections.emptyList(), deletions);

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
        running.reachMain();
        FeatureFlags.consentEnabled = false;
        try {
            openMetaLink("Datenschutz");
            assertTrue(running.waitForText("Daten für Statistik erlauben"));
            running.view(R.id.opt_in_toggle).performClick();
            // the user leaves the app and comes back before saving: the choice shown is saved
            running.controllers.get(running.controllers.size() - 1).pause().stop().restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(running.tap("Übernehmen"));
            assertTrue(running.waitFor(() -> running.find("Daten für Statistik erlauben") == null, 10000));
            assertTrue(prefs().getBooleanSynchronously("tracking_opt_in_key"));
            assertFalse(GoogleAnalytics.getInstance(running.app).getAppOptOut());

            openMetaLink("Datenschutz");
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
     * (not installed) its store page. The edition stands for the one picked in the onboarding (J2).
     */
    @Test
    public void ePaperTeaserOpensTheEditionsApp() throws Exception {
        running.reachMain();
        AppPreferences.INSTANCE.setLocation("os", "Osnabrück");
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
