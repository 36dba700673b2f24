package com.pushwoosh.inbox.exception;

import com.pushwoosh.exception.PushwooshException;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * a failed inbox call.
 */
public class InboxMessagesException extends PushwooshException {
    public InboxMessagesException(String message) {
        super(message);
    }
}
