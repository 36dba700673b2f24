package viewtracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Facebook SDK's suggested-events ViewObserver (served, but its activity reference
 * and processing are private): the activity whose clickable views are scanned.
 */
public class ViewObserver {

    public final WeakReference<Activity> activityReference;

    public ViewObserver(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
    }
}
