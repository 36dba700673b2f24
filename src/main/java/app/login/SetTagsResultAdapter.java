/*
 * Converts a Pushwoosh setTags result into VoidListener calls. Success passes the result data to
 * onSuccess. Failure is first reported to Crashlytics, then the exception goes to onError. Unlike
 * SetTagsCallback, it stores nothing and calls the listener without a null check, so the listener
 * must not be null.
 */
package app.login;

import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import logging.Logger;

public final class SetTagsResultAdapter implements Callback<Void, PushwooshException> {
    public final ChannelSubscriptionManager.VoidListener listener;


    public SetTagsResultAdapter(ChannelSubscriptionManager.VoidListener voidListenerConsumer) {
        this.listener = voidListenerConsumer;
    }

    @Override
    public final void process(Result<Void, PushwooshException> taskResult) {
        if (taskResult.isSuccess()) {
            listener.onSuccess(taskResult.getData());
            // Returning here keeps the failure reporting below from running for a successful
            // result.
            return;
        }
        {
            // Exceptions from Crashlytics or from a null exception message are caught and logged,
            // so onError is still reached.
            try {
                FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
                crashReporter.log(taskResult.getException().getMessage());
                crashReporter.recordException(new Throwable("Pushwoosh.getInstance().setTags 2"));
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        listener.onError(taskResult.getException());
    }

}
