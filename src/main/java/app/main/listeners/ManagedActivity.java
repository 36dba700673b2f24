/*
 * Base activity wiring Hilt into the activity. The constructor registers a
 * ContextAvailableListener so that injection runs once the context arrives. generatedComponent
 * builds a single ActivityComponentManager lazily under double-checked locking. The default
 * ViewModel factory is wrapped by Hilt's factory.
 */
package app.main.listeners;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ManagedActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that the unlocked first check in generatedComponent sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set by ContextAvailableListener before injecting, so injection happens at most once per
     * instance.
     */
    public boolean injected = false;

    public ManagedActivity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available during creation.
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        final ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // The default factory is wrapped so Hilt view models could be created; the others come
        // from the default factory.
        return HiltViewModelFactory.createInternal(this, defaultViewModelProviderFactory);
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips the lock once the manager exists; the inner check stops two
        // threads that both saw null from each building a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(ManagedActivity.this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
