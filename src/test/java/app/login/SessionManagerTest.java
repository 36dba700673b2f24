/*
 * Exercises SessionManager's login, its tracking of the first install and first login, user
 * properties and entitlements. setUp sets the config to one active paywall that names the user
 * properties for both timestamps. Results arrive through listeners or callbacks once the main
 * looper is idled, so each call is followed by idle(). RecordingListener logs which login
 * callbacks fired, in order, and keeps the last exception, so a test can assert that exactly one
 * path was taken and why.
 */
package app.login;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.C1Component;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import util.UrlUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session logic over the subscription connector's stand-in, which registers devices and keeps
 * their user properties; without the login's earlier steps it refuses the service session.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private App app;
    private SharedPreferencesModule preferences;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // The paywall maps the install and first-login timestamps to the user properties
        // date_first_install and date_first_login; installTimeIsTakenFromTheServiceWhenItHasOne
        // writes the first of these directly.
        App.config = new JsonModule().fromJson("{\"paywall\":[{\"active\":true,"
                + "\"c1UserPropertyDateOfFirstInstall\":\"date_first_install\","
                + "\"c1UserPropertyDateOfFirstLogin\":\"date_first_login\"}]}", Config.class);
        preferences = app.getComponent().getSharedPreferencesModule();
    }

    @After
    public void tearDown() {
        App.config = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final class RecordingListener implements CoroutineSessionManager.LoginResultListener<String> {
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the exception from whichever of onFailure or onError ran last, and stays null
         * after only cancel or success.
         */
        Exception failure;

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onFailure(Exception ex) {
            calls.add("failure");
            failure = ex;
        }

        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onError(Exception e) {
            calls.add("error");
            failure = e;
        }
    }

    @Test
    public void aRefusedLoginReachesTheErrorPath() {
        List<AppEvent> events = new ArrayList<>();
        app.getComponent().getDataModule().getAppEventBus().getEvents(AppEvent.OnLoginValidated.class).subscribe(events::add);
        RecordingListener listener = new RecordingListener();

        // With the paywall config present the service refuses the login, and the result lands in
        // onFailure, not onError.
        new SessionManager(preferences, null).createSession(listener);
        idle();

        assertEquals(List.of("failure"), listener.calls);
        assertTrue(listener.failure instanceof SessionManager.ServiceException);
        assertTrue(listener.failure.getMessage().contains("login refused"));
        // A refused login must neither set the logged-in flag nor post OnLoginValidated.
        assertFalse(preferences.getBooleanSynchronously("is_user_logged_in_key"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void withoutAConnectorTheLoginFailsAtOnce() {
        // Clearing the config set in setUp removes the paywall, and the login then ends in onError
        // instead of onFailure, still with a ServiceException.
        App.config = null;
        RecordingListener listener = new RecordingListener();

        new SessionManager(preferences, null).createSession(listener);
        idle();

        assertEquals(List.of("error"), listener.calls);
        assertTrue(listener.failure instanceof SessionManager.ServiceException);
    }

    @Test
    public void firstInstallAndFirstLoginAreTracked() {
        SessionManager sessionManager = new SessionManager(preferences, null);
        // getC1() is static and is already set once a SessionManager exists; the idle after it
        // runs queued work before the clock is read.
        assertNotNull(SessionManager.getC1());
        idle();
        // before bounds the stored install time from below, and the upper bound is read after the
        // write.
        long before = UrlUtils.currentTime();
        boolean[] done = {false};

        sessionManager.initFirstTimestamps(() -> done[0] = true);
        idle();

        assertTrue(done[0]);
        long install = preferences.getLongSynchronously("first_appinstall_timestamp_key");
        assertTrue(install >= before && install <= UrlUtils.currentTime());
        // No login yet: marked with -1 until the time since the first login is asked for.
        assertEquals(-1L, (long) preferences.getLongSynchronously("first_login_timestamp_key"));
        String[] stored = new String[1];
        // The install timestamp is also stored as a user property, as the decimal string of the
        // same long.
        sessionManager.fetchUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_INSTALL, value -> stored[0] = value, () -> { });
        idle();
        assertEquals(String.valueOf(install), stored[0]);

        // Asking for the time since first login replaces the -1 marker with the current time, so
        // the elapsed value is at most 1 and the stored timestamp is no earlier than before.
        assertTrue(sessionManager.getTimeSinceFirstLogin() <= 1);
        assertTrue(preferences.getLongSynchronously("first_login_timestamp_key") >= before);

        done[0] = false;
        // With both timestamps now set, a second call completes at once: done is true without
        // idling.
        sessionManager.initFirstTimestamps(() -> done[0] = true);
        assertTrue(done[0]);
    }

    @Test
    public void installTimeIsTakenFromTheServiceWhenItHasOne() {
        SessionManager sessionManager = new SessionManager(preferences, null);
        // A service-side install property of 1600000000 wins over the local clock, so the stored
        // install timestamp is exactly that value while first login stays -1.
        sessionManager.addUserProperty("date_first_install", "1600000000");
        idle();
        boolean[] done = {false};

        sessionManager.initFirstTimestamps(() -> done[0] = true);
        idle();

        assertTrue(done[0]);
        assertEquals(1600000000L, (long) preferences.getLongSynchronously("first_appinstall_timestamp_key"));
        assertEquals(-1L, (long) preferences.getLongSynchronously("first_login_timestamp_key"));
    }

    @Test
    public void noEntitlementIsGranted() {
        com.celeraone.connector.sdk.datamodel.Entitlement[][] loaded = new com.celeraone.connector.sdk.datamodel.Entitlement[1][];
        SessionManager sessionManager = new SessionManager(preferences, null);

        // The entitlements come back as an empty array and are stored as the JSON text "[]"; with
        // none granted, hasEntitlement is false for "premium" and getUserId2 is null.
        sessionManager.loadEntitlements(entitlements -> loaded[0] = entitlements, () -> { });
        idle();

        assertEquals(0, loaded[0].length);
        assertEquals("[]", preferences.getStringSynchronously("user_entitlements_key", null));
        assertFalse(SessionManager.hasEntitlement(loaded[0], List.of("premium")));
        assertNull(sessionManager.getUserId2());
    }
}
