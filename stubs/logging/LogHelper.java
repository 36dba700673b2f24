package logging;

import android.util.Log;

/**
 * Stand-in for Snowplow's Logger (tracker 5.x, not served): error messages with format arguments.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static void log(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
