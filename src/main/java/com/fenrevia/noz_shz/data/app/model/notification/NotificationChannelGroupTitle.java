/*
 * Wraps the title string that a NotificationItem carries as a group header row.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

public class NotificationChannelGroupTitle {

    public final String title;

    public NotificationChannelGroupTitle(String title) {
        this.title = title;
    }
}
