/*
 * Data for one channel under a group title, holding its grandchildren; everything is final except
 * isExpandable, which a caller sets after construction.
 */
package com.fenrevia.noz_shz.data.app.model.notification;

import java.util.List;

/**
 * A push channel under a group title; it is expandable when it holds grandchildren.
 */
public class NotificationChannelChild {

    public final String title;
    public final String id;
    /**
     * The id of the entry this child hangs under.
     */
    public final String parentId;
    public final String group;
    public final List<NotificationChannelGrandchild> children;
    public final boolean isDefault;
    /**
     * The constructor does not set this flag, so it starts false; nothing here derives it from
     * children, and only setIsExpandable changes it.
     */
    public boolean isExpandable;

    public NotificationChannelChild(String title, String id, String parentId, String group, List<NotificationChannelGrandchild> children, boolean isDefault) {
        this.title = title;
        this.id = id;
        this.parentId = parentId;
        this.group = group;
        this.children = children;
        this.isDefault = isDefault;
    }

    public void setIsExpandable(boolean isExpandable) {
        this.isExpandable = isExpandable;
    }
}
