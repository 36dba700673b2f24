package com.pushwoosh.inbox.action;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.exception.InboxMessagesException;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * performs a message's action: marks it as acted on and reports the message.
 */
public final class InboxActions {
    private InboxActions() {
    }

    public static void performAction(InboxMessage message, Callback<InboxMessage, InboxMessagesException> callback) {
        PushwooshInbox.performAction(message.getCode());
        if (callback != null) {
            callback.process(Result.fromData(message));
        }
    }
}
