/*
 * Runs App's startup against a ContentServer serving files from a temporary folder and checks both
 * outcomes the splash screen waits on. appState turns TRUE once the config is loaded and the
 * device is registered, or FALSE with a recorded network error when the server is down. The
 * startup's network calls finish on background threads, so tests poll with waitFor instead of one
 * idle. The static App state is reset before each test so an earlier start cannot pre-set the
 * flags.
 */
package com.fenrevia.noz_shz;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.component.ApplicationComponent;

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
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import features.FeatureFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application from the manifest starts, builds its component and runs the startup the splash
 * screen waits for, against the content-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;
    private App app;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(folder.getRoot());
        // Port 0 lets the server pick a free port, and the returned base URL is where FeatureFlags
        // sends the startup's config request.
        FeatureFlags.setBaseUrl(server.start(0));
        App.config = null;
        // These static debug flags outlive a test, so they are reset before each start is
        // observed.
        App.sessionDebugState.isConfigLoaded = false;
        App.sessionDebugState.isDeviceRegistered = false;
        App.sessionDebugState.networkError = null;
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void stopServer() {
        server.stop();
        App.config = null;
    }

    /** Runs the main looper until the condition holds; the startup's network calls run on IO threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10000 ms, idling the main looper between 20 ms sleeps so results posted
        // back from IO threads get delivered; on timeout it returns without failing and leaves the
        // asserts to report it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers anything posted between the final check and the loop's exit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh start over the running content server: a new component, then the startup steps. */
    private App.Initializer restart() {
        // A new ApplicationComponent replaces whatever the application's own start built, so the
        // Initializer runs over the config file the test has just written.
        app.component = new ApplicationComponent(app);
        App.Initializer initializer = app.new Initializer();
        initializer.start();
        return initializer;
    }

    @Test
    public void appStartsLoadsTheConfigAndRegistersTheDevice() throws Exception {
        assertSame(app, App.instance);
        assertNotNull(app.getComponent().getSharedPreferencesModule());
        assertNotNull(app.getComponent().getDataModule().getAppEventBus());
        // The config's baseUrl points back at this server with apiPostfix .json, and it has an
        // active freemium paywall.
        Files.write(new File(folder.getRoot(), "config.json").toPath(),
                ("{\"config\":{\"revision\":3,\"baseUrl\":\"" + server.getBaseUrl() + "\",\"apiPostfix\":\".json\","
                        + "\"paywall\":[{\"active\":true,\"method\":\"freemium\"}]}}").getBytes(StandardCharsets.UTF_8));

        App.Initializer initializer = restart();
        // Waits for TRUE specifically, the successful end of startup.
        waitFor(() -> Boolean.TRUE.equals(app.appState.getValue()));

        assertEquals(3, App.config.revision);
        assertTrue(App.sessionDebugState.isConfigLoaded);
        assertTrue(App.sessionDebugState.isDeviceRegistered);
        // Nobody is logged in, so the session does not validate, and the app still starts.
        assertFalse(App.sessionDebugState.isC1ServiceSessionValidated);
        assertEquals(Boolean.TRUE, app.c1ConnectorReady.getValue());
        assertTrue(initializer.isInitialized());
        assertNotNull(app.getComponent().getC1Component().getConnector().getTrackingId());
        // With nobody logged in, the billing helper reports no subscriber.
        assertFalse(app.getComponent().getBillingHelper().isUserSubscriber());
    }

    @Test
    public void aConfigThatCannotBeLoadedStopsTheStartWithAnError() throws Exception {
        // With the server stopped before the restart the config request fails, so appState ends
        // FALSE and networkError is set.
        server.stop();

        App.Initializer initializer = restart();
        waitFor(() -> app.appState.getValue() != null);

        assertEquals(Boolean.FALSE, app.appState.getValue());
        assertNotNull(App.sessionDebugState.networkError);
        assertFalse(initializer.isInitialized());
    }
}
