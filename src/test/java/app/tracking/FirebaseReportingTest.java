package app.tracking;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * Firebase starts from the manifest and the google-services values, as in the app, and analytics
 * events and crash logs go through the served clients without error while no Google service can
 * be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseReportingTest {

    @Test
    @SuppressWarnings("unchecked")
    public void analyticsEventAndCrashLogGoThroughWithoutGoogleServices() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric doesn't start the manifest's content providers as a device does: start
        // Firebase's init provider as declared there.
        ProviderInfo initProvider = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".firebaseinitprovider", 0);
        Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(initProvider.name)).create(initProvider);
        assertEquals("newsapp-local", FirebaseApp.getInstance().getOptions().getProjectId());

        Bundle params = new Bundle();
        params.putString("screen_name", "home");
        FirebaseAnalytics.getInstance(app).logEvent("screen_view", params);

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log("splash timeout protocol");
        crashlytics.recordException(new Throwable("Timeout: Config not Loaded"));
        ShadowLooper.idleMainLooper();
    }
}
