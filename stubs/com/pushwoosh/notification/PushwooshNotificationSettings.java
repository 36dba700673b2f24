package com.pushwoosh.notification;

/**
 * Stand-in for PushwooshNotificationSettings of the Pushwoosh client API of newer releases than
 * the served com.pushwoosh:pushwoosh 4.12.2, which has no such class: the notification display
 * settings the app sets. Only whether several notifications are shown at once is kept.
 */
public final class PushwooshNotificationSettings {

    private static boolean multiNotificationMode;

    private PushwooshNotificationSettings() {
    }

    public static void setMultiNotificationMode(boolean enabled) {
        multiNotificationMode = enabled;
    }

    public static boolean isMultiNotificationMode() {
        return multiNotificationMode;
    }
}
