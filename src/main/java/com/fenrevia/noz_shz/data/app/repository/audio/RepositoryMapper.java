/*
 * Maps RxJava stream values with one Function class: the int kind selects the work, and the source
 * object is cast to the matching owner. Kinds 0 to 3 forward to static methods on the audio
 * repository, the config cloud, the ressort cloud and the login cloud. Kind 4 builds the push
 * settings: it updates the PushChannelHolder's local and Pushwoosh channels from the Config,
 * flattens the config's push channel tree into notification items, and pairs them with the "push"
 * menu texts. Any other kind returns the Config with its "quickMenu" headline and text.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannel;
import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGrandchild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGroupTitle;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCloud;
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oc.PushChannelHolder;

import pc.PushSettingsState;

import app.login.AppUtils;

import app.paywall.data.ConfigTextPair;

public final class RepositoryMapper implements Function {
    public final int kind;
    public final Object source;

    @Override
    public final Object apply(Object input) {
        int i = this.kind;
        switch (i) {
            case 0:
                return AudioRepository.fetchArticleAudioMeta((AudioRepository) this.source, (Article) input);
            case 1:
                return ConfigCloud.transformConfigFromCloud((ConfigCloud)this.source, (ApiRootConfig)input);
            case 2:
                return RessortCloud.transformResorts((RessortCloud)this.source, (ApiRootRessort)input);
            case 3:
                return LoginCloud.transformAuth((LoginCloud)this.source, (ApiAuth)input);
            case 4:
                // Leaves the switch so the push-settings code after it runs; source must then be a
                // PushChannelHolder and input a non-null Config.
                break;
            default: {
                Config config = (Config)input;
                ConfigTextPair configTextPair;
                // A null config, or one without menuRessorts, yields a pair with both texts null;
                // a found setting with missing fields passes those nulls through.
                if (config != null && config.menuRessorts != null) {
                    ConfigMenuSetting setting = AppUtils.findMenuSetting("quickMenu", config);
                    String headline = setting != null ? setting.headline : null;
                    String txt = setting != null ? setting.txt : null;
                    configTextPair = new ConfigTextPair(config, headline, txt);
                } else {
                    configTextPair = new ConfigTextPair(config, null, null);
                }
                return configTextPair;
            }
        }
        PushChannelHolder pushChannelHolder = (PushChannelHolder)this.source;
        Config config = (Config)input;
        // Looks up the local edition that matches the stored preference; localPushChannel is
        // replaced only when one is found, so a miss keeps the previous value.
        ConfigLocalEdition edition = AppUtils.findLocalEdition(pushChannelHolder.localEditionPreference.get(), config);
        if (edition != null) {
            pushChannelHolder.localPushChannel = edition.pushChannel;
        }
        // Overwritten on every call, including with null when the config has none.
        pushChannelHolder.pushWooshChannels = config.pushWooshChannels;
        ArrayList<NotificationItem> notificationItems = new ArrayList<NotificationItem>();
        List<ConfigPushChannel> pushChannels = config.pushChannels;
        // Flattens up to three levels in config order. Example: channel A with null children, then
        // channel B with children b1 (null children) and b2 (children x, y), gives four items: A,
        // a group title B, b1, and b2 as an expandable child holding x and y.
        if (pushChannels != null && !pushChannels.isEmpty()) {
            Iterator<ConfigPushChannel> pushChannelsIterator = config.pushChannels.iterator();

            while (pushChannelsIterator.hasNext()) {
                ConfigPushChannel pushChannel = pushChannelsIterator.next();
                List<ConfigPushChannelChild> children = pushChannel.children;
                // A null children list marks a leaf channel; an empty list is different and adds
                // nothing, not even a group title.
                if (children == null) {
                    NotificationChannel channel = new NotificationChannel(pushChannel.title, pushChannel.id, pushChannel.group, null, pushChannel.isDefault);
                    notificationItems.add(new NotificationItem(channel));
                } else {
                    if (!children.isEmpty()) {
                        notificationItems.add(new NotificationItem(new NotificationChannelGroupTitle(pushChannel.title)));
                        Iterator<ConfigPushChannelChild> childrenIterator = pushChannel.children.iterator();

                        while (childrenIterator.hasNext()) {
                            ConfigPushChannelChild pushChannelChild = childrenIterator.next();
                            List<ConfigPushChannel> grandchildren = pushChannelChild.children;

                            NotificationChannelChild child;
                            // Same rule one level down: null grandchildren give a plain child, an
                            // empty list drops the child, and a non-empty list gives an expandable
                            // child.
                            if (grandchildren == null) {
                                child = new NotificationChannelChild(pushChannelChild.title, pushChannelChild.id, pushChannelChild.parentId, pushChannelChild.group, null, pushChannelChild.isDefault);
                                notificationItems.add(new NotificationItem(child));
                            } else {
                                if (!grandchildren.isEmpty()) {
                                    String title = pushChannelChild.title;
                                    String id = pushChannelChild.id;
                                    String parentId = pushChannelChild.parentId;
                                    String group = pushChannelChild.group;

                                    List<ConfigPushChannel> grandchildrenList = pushChannelChild.children;
                                    ArrayList<NotificationChannelGrandchild> notificationGrandchildren = new ArrayList<>();
                                    Iterator childIterator = grandchildrenList.iterator();

                                    while (childIterator.hasNext()) {
                                        ConfigPushChannel child2 = (ConfigPushChannel) childIterator.next();
                                        notificationGrandchildren.add(new NotificationChannelGrandchild(child2.title, child2.id, child2.group, child2.isDefault));
                                    }

                                    child = new NotificationChannelChild(title, id, parentId, group, notificationGrandchildren, pushChannelChild.isDefault);
                                    // Only children that carry grandchildren are marked
                                    // expandable.
                                    child.setIsExpandable(true);
                                    notificationItems.add(new NotificationItem(child));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Looked up even when no items were built, so the state can carry a headline and text with
        // an empty list.
        ConfigMenuSetting setting = AppUtils.findMenuSetting("push", config);
        String headline = setting != null ? setting.headline : null;
        String txt = setting != null ? setting.txt : null;
        return new PushSettingsState(headline, txt, notificationItems);

    }

    /**
     * The argument order is source then kind, unlike the field order.
     */
    public RepositoryMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }
}
