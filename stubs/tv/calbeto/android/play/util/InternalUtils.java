package tv.calbeto.android.play.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Stand-in for the player SDK's InternalUtils (the SDK is not served). Holds the context the SDK
 * player was created with (NexxPLAY sets it to its activity) and answers the helpers the SDK
 * files call.
 */
public final class InternalUtils {

    private static Context appContext;

    private InternalUtils() {
    }

    /** Called by the SDK player when it is created. */
    public static void init(Context context) {
        appContext = context;
    }

    /** The context the SDK player was created with: its activity. */
    public static Context getAppContext() {
        return appContext;
    }

    /** Unwraps context wrappers down to the activity, or null when there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getRunningActivity() {
        return getActivity(appContext);
    }

    public static String getUserAgent() {
        return "NexxPLAY-Android (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * The last path segment of a URL or file name, without query. With fullPath the absolute path
     * of that name in the context's private files folder is returned.
     */
    public static String getFileName(String url, Boolean fullPath, Context context) {
        if (url == null) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = url;
        }
        if (fullPath != null && fullPath) {
            return new File(context.getFilesDir(), name).getAbsolutePath();
        }
        return name;
    }

    /** "hh:mm:ss", "mm:ss" or plain seconds to whole seconds; 0 when it can't be read. */
    public static int runtimeToDuration(String runtime) {
        if (runtime == null || runtime.trim().isEmpty()) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : runtime.trim().split(":")) {
                seconds = seconds * 60 + (int) Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
