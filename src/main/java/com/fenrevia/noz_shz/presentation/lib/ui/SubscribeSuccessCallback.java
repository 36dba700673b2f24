package com.fenrevia.noz_shz.presentation.lib.ui;

import java.util.List;

/**
 * The article fab's push channel was subscribed: the fab shows the new state and can be used again.
 */
public final class SubscribeSuccessCallback extends PushChannelChangedCallback {

    public SubscribeSuccessCallback(List<String> subscribedChannels, String channelId, ArticleFabFeature fab) {
        super(subscribedChannels, channelId, fab, true);
    }
}
