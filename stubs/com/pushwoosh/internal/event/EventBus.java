package com.pushwoosh.internal.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pushwoosh client's internal event bus (not in the served 4.12.2): hands each
 * sent event to the listeners subscribed to its type, on the sending thread.
 */
public final class EventBus {
    private static final List<Subscription<?>> subscriptions = new ArrayList<>();

    private EventBus() {
    }

    public static synchronized <T extends Event> Subscription<T> subscribe(Class<T> type, EventListener<T> listener) {
        Subscription<T> subscription = new Subscription<>(type, listener);
        subscriptions.add(subscription);
        return subscription;
    }

    static synchronized void unsubscribe(Subscription<?> subscription) {
        subscriptions.remove(subscription);
    }

    @SuppressWarnings("unchecked")
    public static void sendEvent(Event event) {
        List<Subscription<?>> receivers;
        synchronized (EventBus.class) {
            receivers = new ArrayList<>(subscriptions);
        }
        for (Subscription<?> subscription : receivers) {
            if (subscription.type.isInstance(event)) {
                ((EventListener<Event>) subscription.listener).onReceive(event);
            }
        }
    }
}
