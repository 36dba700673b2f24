package com.fenrevia.noz_shz.data.app.model.notification;

/**
 * One row of the push settings list; exactly one of the three fields is set.
 */
public class NotificationItem {

    public final NotificationChannel channel;
    public final NotificationChannelChild child;
    public final NotificationChannelGroupTitle groupTitle;

    public NotificationItem(NotificationChannel channel) {
        this.channel = channel;
        this.child = null;
        this.groupTitle = null;
    }

    public NotificationItem(NotificationChannelChild child) {
        this.channel = null;
        this.child = child;
        this.groupTitle = null;
    }

    public NotificationItem(NotificationChannelGroupTitle groupTitle) {
        this.channel = null;
        this.child = null;
        this.groupTitle = groupTitle;
    }
}
