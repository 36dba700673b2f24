package com.celeraone.connector.sdk.model.entity;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the fields of a tracked event.
 */
public class TrackEntity {

    public enum Action {
        PAGE_VIEW
    }

    /**
     * A field of an event; initValue gives the field with its value.
     */
    public static final class Event {
        public static final Event ACTION = new Event("action", null);
        public static final Event CONTENT_ID = new Event("content_id", null);
        public static final Event URL = new Event("url", null);
        public static final Event CMS_ID = new Event("cms_id", null);
        public static final Event DOC_TYPE = new Event("doc_type", null);
        public static final Event CHANNEL = new Event("channel", null);
        public static final Event ORIGIN = new Event("origin", null);
        public static final Event SESSION_ID = new Event("session_id", null);

        private final String name;
        private final Object value;

        private Event(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public Event initValue(Object value) {
            return new Event(name, value);
        }
    }
}
