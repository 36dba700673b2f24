package tv.calbeto.android.play.util;

import android.util.Log;

/**
 * Stand-in for the player SDK's public Utils (the SDK is not served): logging and the image URL
 * helpers the SDK files call.
 */
public final class Utils {

    public static boolean logEnabled = true;

    private Utils() {
    }

    public static void log(String tag, String message) {
        if (logEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /** An image URL that is null or blank stands for "no image". */
    public static boolean imageIsEmpty(String url) {
        return url == null || url.trim().isEmpty();
    }

    /** The dark-mode variant of an image: "_dm" before the extension of the last path segment. */
    public static String imageToDarkmode(String url) {
        if (imageIsEmpty(url)) {
            return url;
        }
        int slash = url.lastIndexOf('/');
        int dot = url.lastIndexOf('.');
        if (dot <= slash) {
            return url + "_dm";
        }
        return url.substring(0, dot) + "_dm" + url.substring(dot);
    }
}
