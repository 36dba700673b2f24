package screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import app.login.AppPreferences;
import features.FeatureFlags;
import sdk.TrackingSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The onboarding jobs J1-J4, from the launcher: splash, welcome, consent, local edition, push.
 * The served config is the content folder's: two local editions, so the region screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    @Rule
    public final RunningApp running = new RunningApp();

    /** J1: on a first start the splash loads the config and hands on to welcome, with its texts. */
    @Test
    public void splashLoadsConfigAndHandsOnToWelcome() throws Exception {
        running.launch();
        assertTrue(running.waitForText("Willkommen"));
        assertNotNull(running.find("Ihre Nachrichten aus der Region."));
        assertFalse(prefs().getBooleanSynchronously("onboarding_key", false));
    }

    /**
     * J1 error path: started with the server down, the splash shows its network error; once the
     * server is back its restart runs the start again and reaches welcome.
     */
    @Test
    public void splashErrorScreenAndRestartOnceServerIsBack() throws Exception {
        int port = URI.create(running.baseUrl).getPort();
        startAppWithServerDown();
        running.launch();
        assertTrue(running.waitForText("Bitte prüfen Sie Ihre Internetverbindung."));
        assertNotNull(running.find("Beim Laden ist ein Fehler aufgetreten."));
        Activity failed = running.activity;

        running.server.start(port);
        assertTrue(running.tap("App neu starten"));
        assertTrue(running.waitForText("Willkommen"));
        assertTrue(failed.isFinishing());
    }

    /**
     * J1 timeout report: the startup gives no answer within the config's startup timeout (here
     * 1 s; a fresh appState stands for a startup still under way); the timer reports the timeout
     * and shows the startup error, feedback hidden.
     */
    @Test
    public void startupTimeoutIsReported() throws Exception {
        running.write("config.json", running.read("config.json").replace("\"revision\": 1,", "\"revision\": 1, \"timeoutStartup\": 1,"));
        running.app.component.getDataModule().getConfigResortUseCase().fetchConfig().blockingFirst();
        running.app.appState = new MutableLiveData<>();
        running.launch();
        assertTrue(running.waitForText("Bitte prüfen Sie Ihre Internetverbindung."));
        assertNull(running.find("Feedback senden"));
        assertEquals(View.GONE, running.view(de.dk.newsapp.R.id.progressbar).getVisibility());
    }

    /** J1 store link: a newer version than the app knows opens the app's store page and ends the splash. */
    @Test
    public void newerVersionOpensStorePage() throws Exception {
        String version = FeatureFlags.VERSION;
        FeatureFlags.VERSION = "1069";
        try {
            Activity splash = running.launch();
            Intent store = null;
            long end = System.currentTimeMillis() + 10000;
            while (store == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                store = shadowOf(running.app).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull(store);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + running.app.getPackageName(), String.valueOf(store.getData()));
            assertTrue(splash.isFinishing());
        } finally {
            FeatureFlags.VERSION = version;
        }
    }

    /**
     * J2: welcome's next leads to consent, then (the config offering local editions) to the
     * local-edition screen; the pick is stored as the location and next goes on to push.
     */
    @Test
    public void welcomeThenLocalEditionPickIsStored() throws Exception {
        running.launch();
        assertTrue(running.tap("Weiter"));
        assertTrue(running.tap("Alle akzeptieren"));
        assertTrue(running.waitForText("Ihre Region"));

        running.view(de.dk.newsapp.R.id.local_dropdown).performClick();
        assertTrue(running.touch("Lokalausgabe Nord"));
        assertEquals("nord", AppPreferences.INSTANCE.getLocationId());
        assertNotNull(running.find("Lokalausgabe Nord"));

        assertTrue(running.tap("Weiter"));
        assertTrue(running.waitForText("Push-Mitteilungen"));
    }

    /** J3 skip: push stays off, onboarding is done and the main screen opens. */
    @Test
    public void pushSkipLeadsToMain() throws Exception {
        toPushScreen();
        assertTrue(running.tap("Überspringen"));
        assertTrue(running.waitFor(() -> running.activity instanceof MainActivity, 10000));
        assertFalse(prefs().getBooleanSynchronously("pushEnabled_key", true));
        assertTrue(prefs().getBooleanSynchronously("onboarding_key", false));
        assertTrue(prefs().getBooleanSynchronously("push_screen_seen_key", false));
    }

    /**
     * J3 opt-in: push is turned on, the default channel subscribed, and the channel settings open;
     * closing them ends the onboarding on the main screen.
     */
    @Test
    public void pushOptInOpensChannelSettings() throws Exception {
        toPushScreen();
        running.tap("Weiter");
        assertTrue(running.waitForText("Eilmeldungen"));
        assertTrue(running.waitFor(() -> ((CompoundButton) running.find("Eilmeldungen")).isChecked(), 5000));
        assertTrue(prefs().getBooleanSynchronously("pushEnabled_key", false));

        assertTrue(running.tap("Schließen"));
        assertTrue(running.waitFor(() -> running.activity instanceof MainActivity, 10000));
        assertTrue(prefs().getBooleanSynchronously("onboarding_key", false));
    }

    /** J4 accept: the vendors are granted, ads and Froomle are allowed; no analytics id, so Google Analytics stays out. */
    @Test
    public void consentAcceptAppliedToAdsAndAnalytics() throws Exception {
        running.launch();
        running.tap("Weiter");
        assertTrue(running.tap("Alle akzeptieren"));
        assertTrue(running.waitForText("Ihre Region"));
        assertTrue(TrackingSdk.enabled);
        assertTrue(prefs().getBooleanSynchronously("is_froomle_consent_given", false));
        assertTrue(GoogleAnalytics.getInstance(running.app).getAppOptOut());
    }

    /** J4 reject: ads, Froomle and Google Analytics are all switched off, and onboarding goes on. */
    @Test
    public void consentRejectSwitchesTrackingOff() throws Exception {
        running.launch();
        running.tap("Weiter");
        assertTrue(running.tap("Alle ablehnen"));
        assertTrue(running.waitForText("Ihre Region"));
        assertFalse(TrackingSdk.enabled);
        assertFalse(prefs().getBooleanSynchronously("is_froomle_consent_given", true));
        assertTrue(GoogleAnalytics.getInstance(running.app).getAppOptOut());
    }

    /**
     * J1 rule: once onboarding is done (an edition picked), a start goes from the splash through
     * consent straight to main.
     */
    @Test
    public void laterStartSkipsOnboarding() throws Exception {
        prefs().putBooleanSynchronously("onboarding_key", true);
        AppPreferences.INSTANCE.setLocation("os", "Osnabrück");
        running.launch();
        assertTrue(running.tap("Alle akzeptieren"));
        assertTrue(running.waitFor(() -> running.activity instanceof MainActivity, 10000));
    }

    /** J1 rule: a start whose intent holds a link but no action goes on to main like any other. */
    @Test
    public void startWithALinkButNoActionReachesMain() throws Exception {
        prefs().putBooleanSynchronously("onboarding_key", true);
        AppPreferences.INSTANCE.setLocation("os", "Osnabrück");
        Intent launch = running.app.getPackageManager().getLaunchIntentForPackage(running.app.getPackageName());
        launch.setAction(null).setData(android.net.Uri.parse(running.baseUrl + "artikel/101"));
        running.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(running.tap("Alle akzeptieren"));
        assertTrue(running.waitFor(() -> running.activity instanceof MainActivity, 10000));
    }

    /** From the launcher through welcome, consent and the region screen to the push screen. */
    private void toPushScreen() throws Exception {
        running.launch();
        assertTrue(running.tap("Weiter") && running.tap("Alle akzeptieren") && running.waitForText("Ihre Region")
                && running.tap("Weiter") && running.waitForText("Überspringen"));
    }

    private SharedPreferencesModule prefs() {
        return running.app.component.getSharedPreferencesModule();
    }

    /** The app started while its server was down: App's startup steps run again without it. */
    private void startAppWithServerDown() throws Exception {
        running.server.stop();
        App app = running.app;
        App.config = null;
        App.sessionDebugState.isConfigLoaded = false;
        App.sessionDebugState.networkError = null;
        app.component = new ApplicationComponent(app);
        app.new Initializer().start();
        assertTrue(running.waitFor(() -> Boolean.FALSE.equals(app.appState.getValue()), 15000));
    }
}
