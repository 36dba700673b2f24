/*
 * Runs one-time injection for a ManagedActivity once its context becomes available. The injected
 * flag is checked and set first, so later callbacks do nothing; then the activity's generated
 * component is cast to Injector and told to inject.
 */
package app.main.listeners;

import android.content.Context;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextAvailableListener implements OnContextAvailableListener {

    public final ManagedActivity activity;

    public ContextAvailableListener(ManagedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
            // generatedComponent lazily builds the component manager on first use, so this call
            // also creates it.
            Injector injector = (Injector) activity.generatedComponent();
            // Fails early if the activity is not a MainActivity
            MainActivity mainActivity = (MainActivity) activity;
            injector.inject();
        }
    }
}
