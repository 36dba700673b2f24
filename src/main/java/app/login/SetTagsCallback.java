/*
 * Handles the result of the Pushwoosh setTags call issued by
 * ChannelSubscriptionManager.setChannels. On success, it saves the channel list under
 * "subscribed_pushchannels_key", the key readSubscribedChannels reads, then passes the same list
 * to the success listener. On failure, it sends the exception message and a marker throwable to
 * Crashlytics, then passes the original exception to the error listener. Either listener may be
 * null, and is then skipped.
 */
package app.login;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

import java.util.List;
import java.util.Objects;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import logging.Logger;

public final class SetTagsCallback implements Callback {
    public final ChannelSubscriptionManager owner;
    public final List channels;
    public final ChannelSubscriptionManager.ChannelsListener successCallback;
    public final ChannelSubscriptionManager.ErrorListener errorCallback;

    public SetTagsCallback(ChannelSubscriptionManager channelSubscriptionManager, List list, ChannelSubscriptionManager.ChannelsListener channelsListenerConsumer, ChannelSubscriptionManager.ErrorListener errorListenerConsumer) {
        this.owner = channelSubscriptionManager;
        this.channels = list;
        this.successCallback = channelsListenerConsumer;
        this.errorCallback = errorListenerConsumer;
    }


    @Override
    public final void process(Result result) {
        final ChannelSubscriptionManager channelSubscriptionManager = this.owner;
        final List channels = this.channels;
        final ChannelSubscriptionManager.ChannelsListener successCallback = this.successCallback;
        final ChannelSubscriptionManager.ErrorListener errorCallback = this.errorCallback;


        Objects.requireNonNull(channelSubscriptionManager);
        if (result.isSuccess()) {
            // The list is stored before the success listener is called, so a listener that reads
            // the stored channels sees the new list.
            channelSubscriptionManager.preferences.putListStringSynchronously("subscribed_pushchannels_key", channels);
            for (String channel : (List<String>) channels) {
            }
            if (successCallback != null) {
                successCallback.onChannels(channels);
            }
        } else {
            {
                // Any exception thrown while reporting is only logged, so errorCallback still
                // runs. This includes a null exception whose getMessage would throw.
                try {
                    FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
                    crashReporter.log(result.getException().getMessage());
                    // The fixed message tells this path apart from the other setTags and getTags
                    // failure reports.
                    crashReporter.recordException(new Throwable("Pushwoosh.getInstance().setTags 1"));
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            if (errorCallback != null) {
                errorCallback.onFailure(result.getException());
            }

        }

    }

}
