package viewtracking;

import android.view.View;

import com.facebook.appevents.suggestedevents.ViewOnClickListener;

/**
 * Stand-in for the Facebook SDK's attaching of its suggested-events click listener (served, but
 * internal to the SDK's Kotlin module; called here through its JVM name).
 */
public final class ClickListenerRegistry {

    private ClickListenerRegistry() {
    }

    public static void attach(View hostView, View rootView, String activityName) {
        ViewOnClickListener.attachListener$facebook_core_release(hostView, rootView, activityName);
    }
}
