/*
 * Leaf of the channel tree: a title, id, group and default flag with no children, kept in a
 * NotificationChannelChild's children list.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

public class NotificationChannelGrandchild {

    public final String title;
    public final String id;
    public final String group;
    public final boolean isDefault;

    public NotificationChannelGrandchild(String title, String id, String group, boolean isDefault) {
        this.title = title;
        this.id = id;
        this.group = group;
        this.isDefault = isDefault;
    }
}
