package com.fenrevia.noz_shz.data.app.model.notification;

import java.util.List;

/**
 * A push channel without children, shown as one switch in the push settings.
 */
public class NotificationChannel {

    public final String title;
    public final String id;
    public final String group;
    public final List<NotificationChannelChild> children;
    public final boolean isDefault;

    public NotificationChannel(String title, String id, String group, List<NotificationChannelChild> children, boolean isDefault) {
        this.title = title;
        this.id = id;
        this.group = group;
        this.children = children;
        this.isDefault = isDefault;
    }
}
