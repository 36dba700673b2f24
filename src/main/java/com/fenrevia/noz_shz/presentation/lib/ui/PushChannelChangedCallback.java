package com.fenrevia.noz_shz.presentation.lib.ui;

import app.login.ChannelSubscriptionManager;

import java.util.List;

/**
 * The article fab's push channel was switched on or off: the fab shows the new state and can be
 * used again.
 */
abstract class PushChannelChangedCallback implements ChannelSubscriptionManager.ChannelsListener {
    public final List<String> subscribedChannels;
    public final String channelId;
    public final ArticleFabFeature fab;
    private final boolean subscribed;

    PushChannelChangedCallback(List<String> subscribedChannels, String channelId, ArticleFabFeature fab, boolean subscribed) {
        this.subscribedChannels = subscribedChannels;
        this.channelId = channelId;
        this.fab = fab;
        this.subscribed = subscribed;
    }

    @Override
    public void onChannels(List<String> channels) {
        FabModels.PushChannel current = fab.pushChannel;
        fab.pushChannel = new FabModels.PushChannel(channelId, current != null ? current.channelName : null, subscribed);
        fab.setEnabled(true);
    }
}
