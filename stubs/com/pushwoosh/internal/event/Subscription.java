package com.pushwoosh.internal.event;

/**
 * Stand-in for the Pushwoosh client's internal event bus (not in the served 4.12.2): one listener
 * on EventBus until unsubscribe().
 */
public final class Subscription<T extends Event> {
    final Class<T> type;
    final EventListener<T> listener;

    Subscription(Class<T> type, EventListener<T> listener) {
        this.type = type;
        this.listener = listener;
    }

    public void unsubscribe() {
        EventBus.unsubscribe(this);
    }
}
