/*
 * Supplies a retry handler shaped for RxJava's retryWhen. Each error from the attempts stream
 * either becomes a delayed signal that lets the source resubscribe or, once the retry budget is
 * spent, is passed on as the final error. Both constructors fix the delay and budget at creation.
 */
package com.fenrevia.noz_shz.component.module;

import android.util.Log;

import io.reactivex.functions.Function;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG = "RetryWithDelay";

    private final int maxRetries;
    private final int retryDelayMillis;
    private int retryCount;
    private final String message;

    public RetryWithDelay(int maxRetries, int retryDelayMillis, String message) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.message = message;
        this.retryCount = 0;
    }

    /**
     * Derives the retry count from a total waiting time at a fixed 200 ms delay: 3 seconds gives
     * 3000 / 200 = 15 retries. Integer division drops any remainder, and 0 seconds gives no
     * retries at all.
     */
    public RetryWithDelay(int maxRetriesTimeInSeconds, String message) {
        this.retryDelayMillis = 200;
        this.maxRetries = ((maxRetriesTimeInSeconds * 1000) / retryDelayMillis);
        this.message = message;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) {
        return attempts
                .flatMap(new Function<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Throwable throwable) {
                        // maxRetries 3 allows at most 3 retries
                        // before the error passes through. retryCount is never reset, so one
                        // instance counts across every stream it is applied to.
                        if (++retryCount <= maxRetries) {
                            Log.w(TAG, message + throwable.getMessage());
                            Log.i(TAG, "Retry " + retryCount + " / " + maxRetries);
                            // The timer emits once after the delay, and that single emission is
                            // what triggers the resubscription.
                            return Observable.timer(retryDelayMillis,
                                    TimeUnit.MILLISECONDS);
                        }

                        return Observable.error(throwable);
                    }
                });
    }
}
