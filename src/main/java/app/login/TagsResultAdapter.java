/*
 * Turns a Pushwoosh getTags result into a TagsListener call that carries only the string stored
 * under the fixed "c1_abo_status" tag. Failures are logged to Crashlytics with a marker throwable
 * before the exception reaches onError. The listener is called without a null check.
 */
package app.login;

import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import logging.Logger;

public final class TagsResultAdapter implements Callback<TagsBundle, GetTagsException> {
    public final ChannelSubscriptionManager.TagsListener listener;
    public final String tagKey;


    public TagsResultAdapter(ChannelSubscriptionManager.TagsListener tagsListener) {
        this.listener = tagsListener;
        // Fixed at construction, so every instance reads the same tag.
        this.tagKey = "c1_abo_status";
    }


    @Override
    public final void process(Result<TagsBundle, GetTagsException> taskResult) {
        if (taskResult.isSuccess()) {
            // A successful result must carry a bundle. Its string under tagKey is passed on as is.
            this.listener.onSuccess(taskResult.getData().getString(this.tagKey));
            return;
        }

        {
            // Errors from crash reporting are caught and logged, so onError is still reached.
            try {
                FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
                crashReporter.log(taskResult.getException().getMessage());
                crashReporter.recordException(new Throwable("Pushwoosh.getInstance().getTags 1"));
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        listener.onError(taskResult.getException());
    }

}
