package common;

import androidx.media3.common.util.Log;

/**
 * media3's logging under the name the session code uses.
 */
public final class Logs {

    private Logs() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
