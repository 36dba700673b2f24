/*
 * A child push channel carrying its parent's id; its children are ConfigPushChannel again, so the
 * two types alternate down the tree.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class ConfigPushChannelChild {

    public String title;

    public String id;

    public String parentId;

    public String group;

    public boolean isDefault;

    public List<ConfigPushChannel> children;
}
