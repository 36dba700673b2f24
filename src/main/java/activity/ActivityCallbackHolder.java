package activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.functions.Action;
import logging.Logger;

/**
 * Runs an action each time the host activity comes back to the foreground, e.g. after a web page
 * or the store's purchase screen was shown over it, until release().
 */
public final class ActivityCallbackHolder implements DefaultLifecycleObserver {
    public final FragmentActivity activity;
    public final Action action;

    public ActivityCallbackHolder(FragmentActivity activity, Action action) {
        this.activity = activity;
        this.action = action;
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        try {
            action.run();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public void release() {
        activity.getLifecycle().removeObserver(this);
    }
}
