package install;

import android.content.Context;

/**
 * Stand-in for Snowplow's install handler (tracker 5.x, not served): hands the referrer of a first
 * start to the tracker and marks the app as installed before, in the default preferences file
 * (package name + "_preferences"), so the next start asks the referrer service no more.
 */
public class InstallHandler {

    public final InstallTracker tracker;
    public final Context context;

    public InstallHandler(InstallTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    public void handle(String referrer, long installBeginTimestampSeconds) {
        tracker.onInstall(referrer, installBeginTimestampSeconds);
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
                .putString("installed_before", "YES").apply();
    }
}
