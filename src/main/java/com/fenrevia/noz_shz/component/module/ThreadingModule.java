/*
 * Lazily creates and caches the RxJava io scheduler and the Android main-thread scheduler,
 * returning the same instance on later calls.
 */
package com.fenrevia.noz_shz.component.module;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import io.reactivex.Scheduler;

/**
 * Provides the io and main thread schedulers.
 */
public class ThreadingModule {

    private Scheduler ioScheduler;
    private Scheduler mainScheduler;


    public ThreadingModule() {
    }

    public Scheduler getIoScheduler() {
        if (null == ioScheduler) {
            ioScheduler = provideIoScheduler();
        }

        return ioScheduler;
    }

    public Scheduler getMainScheduler() {
        if (null == mainScheduler) {
            mainScheduler = provideMainScheduler();
        }

        return mainScheduler;
    }

    private Scheduler provideIoScheduler() {
        return Schedulers.io();
    }

    private Scheduler provideMainScheduler() {
        // Throws NullPointerException with the message "scheduler == null" instead of returning
        // null, so the getter never caches a null scheduler.
        return Objects.requireNonNull(AndroidSchedulers.mainThread(), "scheduler == null");
    }
}
