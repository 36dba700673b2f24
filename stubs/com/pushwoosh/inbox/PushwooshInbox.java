package com.pushwoosh.inbox;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent;
import com.pushwoosh.inbox.exception.InboxMessagesException;
import com.pushwoosh.internal.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * the inbox of this device. It holds the messages added to it, newest first; no server delivers
 * any here. Callbacks run on the calling thread.
 */
public final class PushwooshInbox {
    private static final List<InboxMessage> messages = new ArrayList<>();

    private PushwooshInbox() {
    }

    /** Adds a message in front and tells the inbox's listeners. */
    public static void addMessage(InboxMessage message) {
        synchronized (messages) {
            messages.add(0, message);
        }
        EventBus.sendEvent(new InboxMessagesUpdatedEvent(Collections.singletonList(message), Collections.emptyList()));
    }

    public static List<InboxMessage> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void loadMessages(Callback<Collection<InboxMessage>, InboxMessagesException> callback) {
        callback.process(Result.fromData(getMessages()));
    }

    /** Counts the messages whose action was not performed yet. */
    public static void messagesWithNoActionPerformedCount(Callback<Integer, InboxMessagesException> callback) {
        int count = 0;
        for (InboxMessage message : getMessages()) {
            if (!message.isActionPerformed()) {
                count++;
            }
        }
        callback.process(Result.fromData(count));
    }

    /** Marks the message with this code as acted on and tells the inbox's listeners. */
    public static void performAction(String code) {
        for (InboxMessage message : getMessages()) {
            if (message.getCode().equals(code) && !message.isActionPerformed()) {
                message.setActionPerformed(true);
                EventBus.sendEvent(new InboxMessagesUpdatedEvent(Collections.emptyList(), Collections.singletonList(message)));
            }
        }
    }
}
