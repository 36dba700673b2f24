package com.pushwoosh.inbox.ui;

import com.pushwoosh.inbox.data.InboxMessage;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * told when a message in the inbox list is tapped.
 */
public interface OnInboxMessageClickListener {
    void onInboxMessageClick(InboxMessage message);
}
