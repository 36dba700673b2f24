package com.pushwoosh.inbox.ui;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * the settings of the inbox screen.
 */
public final class PushwooshInboxUi {
    public static final PushwooshInboxUi INSTANCE = new PushwooshInboxUi();

    private OnInboxMessageClickListener onMessageClickListener;

    private PushwooshInboxUi() {
    }

    public OnInboxMessageClickListener getOnMessageClickListener() {
        return onMessageClickListener;
    }

    public void setOnMessageClickListener(OnInboxMessageClickListener listener) {
        this.onMessageClickListener = listener;
    }
}
