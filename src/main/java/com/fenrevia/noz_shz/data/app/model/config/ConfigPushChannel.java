/*
 * A push channel of the config; its children hold ConfigPushChannelChild entries, which in turn
 * hold channels, so the tree can nest to any depth.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class ConfigPushChannel {

    public String title;

    public String id;

    public String group;

    public boolean isDefault;

    public List<ConfigPushChannelChild> children;
}
