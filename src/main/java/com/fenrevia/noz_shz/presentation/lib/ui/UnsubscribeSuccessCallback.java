package com.fenrevia.noz_shz.presentation.lib.ui;

import app.login.ChannelSubscriptionManager;

import java.util.List;

/**
 * The article fab's push channel was unsubscribed: the fab shows the new state and can be used again.
 */
public final class UnsubscribeSuccessCallback implements ChannelSubscriptionManager.ChannelsListener {
    public final List<String> subscribedChannels;
    public final String channelId;
    public final ArticleFabFeature fab;

    public UnsubscribeSuccessCallback(List<String> subscribedChannels, String channelId, ArticleFabFeature fab) {
        this.subscribedChannels = subscribedChannels;
        this.channelId = channelId;
        this.fab = fab;
    }

    @Override
    public void onChannels(List<String> channels) {
        FabModels.PushChannel current = fab.pushChannel;
        fab.pushChannel = new FabModels.PushChannel(channelId, current != null ? current.channelName : null, false);
        fab.setEnabled(true);
    }
}
