package com.pushwoosh.internal.event;

/**
 * Stand-in for the Pushwoosh client's internal event bus (not in the served 4.12.2): receives the
 * events of one type.
 */
public interface EventListener<T extends Event> {
    void onReceive(T event);
}
