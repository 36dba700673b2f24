package app.logging;

import android.util.Log;

/**
 * Registered as a listener, but the event contents are never read.
 */
public final class CrashlyticsLogger implements RegistrationListener {
    @Override
    public void log(LogEvent event) {
        // Only queries the debug log level; nothing is written.
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}
