package subscription;

import java.util.List;

import app.login.ChannelSubscriptionManager;
import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Callbacks of the resubscription of the stored local edition's push channel: ON_SUBSCRIBED is
 * told the channels stored, ON_ERROR the failure to load the config. Both only log.
 */
public enum PushCallbacks implements ChannelSubscriptionManager.ChannelsListener, Consumer<Throwable> {
    ON_SUBSCRIBED,
    ON_ERROR;

    @Override
    public void onChannels(List<String> channels) {
        Logger.tree.d("push channels subscribed: %s", channels);
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.tree.e(throwable, "push channels could not be subscribed");
    }
}
