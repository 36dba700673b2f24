package sdk;

import android.content.Context;

/**
 * Stand-in for the ads/tracking SDK the consent screen switches on or off (not served). It keeps
 * the context it was initialized with and whether the user allowed it; nothing is sent.
 */
public final class TrackingSdk {

    public static final TrackingSdk INSTANCE = new TrackingSdk();

    public static Context context;
    public static boolean enabled;

    private TrackingSdk() {
    }

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
