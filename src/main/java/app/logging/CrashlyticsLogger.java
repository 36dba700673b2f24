package app.logging;

import android.util.Log;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

/**
 * Registered as a listener, but the event contents are never read.
 */
public final class CrashlyticsLogger implements BreadcrumbSource {
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler event) {
        // Only queries the debug log level; nothing is written.
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}
