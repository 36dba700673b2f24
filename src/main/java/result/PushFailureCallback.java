package result;

import app.login.ChannelSubscriptionManager;
import logging.Logger;

/** The push channel of the stored local edition could not be subscribed: the failure is logged. */
public final class PushFailureCallback implements ChannelSubscriptionManager.ErrorListener {
    public static final PushFailureCallback INSTANCE = new PushFailureCallback();

    private PushFailureCallback() {
    }

    @Override
    public void onFailure(Exception ex) {
        Logger.tree.e(ex, "push channel could not be subscribed");
    }
}
