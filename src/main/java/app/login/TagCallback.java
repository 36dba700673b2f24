/*
 * Receives the result of a Pushwoosh getTags call and routes it by the mode set in the
 * constructor. In mode 0, used by ChannelSyncAction, a success becomes the list stored under tag.
 * A missing bundle or entry becomes an empty LinkedList, so the listener never receives null. A
 * failure is reported to Crashlytics and then passed to the error listener. In mode 1, the
 * handler, tag, value and raw result go to JsInterface.deliverTags. target and callback hold
 * different types in each mode and are cast in process.
 */
package app.login;

import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.LinkedList;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import logging.Logger;

// Mode 0 delivers the channel list stored under a tag; mode 1 forwards the result to an in-app view handler.
public final class TagCallback implements Callback {
    /**
     * Set to 0 by the listener constructor and to 1 by the JsInterface constructor; process
     * switches on it.
     */
    public final int mode;
    public final Object target;
    public final String tag;
    public final Object callback;

    public TagCallback(String tag, ChannelSubscriptionManager.ChannelsListener channelsListenerConsumer, ChannelSubscriptionManager.ErrorListener errorListenerConsumer) {


        this.mode = 0;

        this.tag = tag;
        this.target = channelsListenerConsumer;
        this.callback = errorListenerConsumer;
    }

    public TagCallback(com.pushwoosh.inapp.view.js.JsInterface handler, String tag, String value) {


        this.mode = 1;

        this.target = handler;
        this.tag = tag;
        this.callback = value;
    }

    @Override
    public final void process(Result result) {
        switch (mode) {
            case 0: {
                String tag = (String) this.tag;
                ChannelSubscriptionManager.ChannelsListener channelsListenerConsumer = (ChannelSubscriptionManager.ChannelsListener) target;
                ChannelSubscriptionManager.ErrorListener errorListenerConsumer = (ChannelSubscriptionManager.ErrorListener) this.callback;

                if (result.isSuccess()) {

                    // A bundle mapping tag to [a,b] yields [a,b]. A null bundle or an absent tag
                    // yields [].
                    channelsListenerConsumer.onChannels((result.getData() != null && ((TagsBundle) result.getData()).getList(tag) != null) ? ((TagsBundle) result.getData()).getList(tag) : new LinkedList());

                } else {
                    {
                        // Any exception thrown here is only logged, so onFailure still runs. That
                        // includes a ClassCastException if the failure is not a GetTagsException.
                        try {
                            FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
                            crashReporter.log(((GetTagsException) result.getException()).getMessage());
                            crashReporter.recordException(new Throwable("Pushwoosh.getInstance().getTags 2"));
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                    errorListenerConsumer.onFailure(result.getException());
                }
                return;
            }
            // Any mode other than 0 lands here. Only the JsInterface constructor sets such a mode,
            // namely 1.
            default:
                com.pushwoosh.inapp.view.js.JsInterface.deliverTags((com.pushwoosh.inapp.view.js.JsInterface) this.target, this.tag, (String) this.callback, result);
                return;
        }
    }
}
