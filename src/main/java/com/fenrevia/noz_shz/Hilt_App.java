/*
 * Base application that creates the app's component on demand through ApplicationComponentManager
 * and injects it once in onCreate, before Application.onCreate runs.
 */
package com.fenrevia.noz_shz;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import app.core.AppInjector;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_App extends Application implements GeneratedComponentManager<Object> {
    /**
     * Guard so the component is injected at most once per instance.
     */
    public boolean injected = false;

    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    // Called by the manager to create the component; the cast requires this object
                    // to be an App.
                    return new AppInjector((App) Hilt_App.this);
                }
            });

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            // Injection happens before super.onCreate, so the injected state is ready for
            // everything that runs afterwards.
            AppInjector injector = (AppInjector) generatedComponent();
            App app = (App) this;
            injector.inject();
        }
        super.onCreate();
    }
}
