package com.fenrevia.noz_shz;

import android.app.Application;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

import app.core.AppInjector;

import we.b_2;

public abstract class Hilt_App extends Application implements b_2 {
    public boolean injected = false;

    public final d_2 componentManager =
            new d_2(new e_2() {});

    @Override
    public final Object m() {
        return this.componentManager.m();
    }

    @Override
    public void onCreate() {
        // The flag makes injection run once, before super.onCreate, even if onCreate is entered
        // again.
        if (!injected) {
            injected = true;
            AppInjector injector = (AppInjector) m();
            App app = (App) this;
            injector.inject();
        }
        super.onCreate();
    }
}
