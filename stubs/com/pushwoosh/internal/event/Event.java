package com.pushwoosh.internal.event;

/**
 * Stand-in for the Pushwoosh client's internal event bus (not in the served 4.12.2): an event
 * sent over EventBus.
 */
public interface Event {
}
