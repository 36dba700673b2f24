package sdk;

import android.os.Build;

/**
 * Stand-in for an SDK-version constant of facebook-core (owner not identified): the Android API
 * level the app runs on.
 */
public final class SdkInfo {

    public static final int version = Build.VERSION.SDK_INT;

    private SdkInfo() {
    }
}
