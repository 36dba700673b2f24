/*
 * Reacts to an inbox update on the main screen: it asks for the count of inbox messages with no
 * action performed and reloads the inbox messages. The count goes to the main fragment and the
 * loaded messages go to this listener, each through its own callback.
 */
package app.main.listeners;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent;
import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;

public final class MessagesUpdatedListener implements EventListener {

    public final MainFragment fragment;

    public MessagesUpdatedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The event must be an InboxMessagesUpdatedEvent, otherwise the cast inside throws.
     */
    @Override
    public void onReceive(Event event) {
        ((InboxMessagesUpdatedEvent) event).getMessagesAdded().toString();

        PushwooshInbox.messagesWithNoActionPerformedCount(new InboxCountCallback(fragment));

        PushwooshInbox.loadMessages(new PushCallback(this, 0));
    }
}
