package com.pushwoosh.inbox.event;

import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.internal.event.Event;

import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * sent when messages were added to the inbox or changed.
 */
public class InboxMessagesUpdatedEvent implements Event {
    private final Collection<InboxMessage> messagesAdded;
    private final Collection<InboxMessage> messagesUpdated;

    public InboxMessagesUpdatedEvent(Collection<InboxMessage> messagesAdded, Collection<InboxMessage> messagesUpdated) {
        this.messagesAdded = Collections.unmodifiableCollection(messagesAdded);
        this.messagesUpdated = Collections.unmodifiableCollection(messagesUpdated);
    }

    public Collection<InboxMessage> getMessagesAdded() {
        return messagesAdded;
    }

    public Collection<InboxMessage> getMessagesUpdated() {
        return messagesUpdated;
    }
}
