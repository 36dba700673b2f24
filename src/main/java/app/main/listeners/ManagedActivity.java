package app.main.listeners;

import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.f0_2;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import components.GeneratedComponentHolder;

import factories.DefaultViewModelFactories;

public abstract class ManagedActivity extends BaseActivity implements GeneratedComponentHolder {

    /**
     * Volatile, so the double-checked lazy creation below publishes a fully built manager to other
     * threads.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    /**
     * Set by ContextAvailableListener to prevent a second injection.
     */
    public boolean injected = false;

    public ManagedActivity() {
        // Registered in the constructor, so injection is hooked up before any context becomes
        // available.
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        final ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // The default factory is wrapped so view models can receive the launching intent's extras.
        // Without an intent, null extras are passed.
        DefaultViewModelFactories.FactoryProvider factoryProvider = ((DefaultViewModelFactories.ActivityEntryPoint) f0_2.k(this, DefaultViewModelFactories.ActivityEntryPoint.class)).getFactoryProvider();
        return factoryProvider.create(this, getIntent() != null ? getIntent().getExtras() : null, defaultViewModelProviderFactory);
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips locking once the manager exists. The inner check stops two threads
        // from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(ManagedActivity.this);
                }
            }
        }
        return componentManager.m();
    }
}
