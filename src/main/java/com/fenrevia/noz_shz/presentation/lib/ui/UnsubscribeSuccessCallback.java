package com.fenrevia.noz_shz.presentation.lib.ui;

import java.util.List;

/**
 * The article fab's push channel was unsubscribed: the fab shows the new state and can be used again.
 */
public final class UnsubscribeSuccessCallback extends PushChannelChangedCallback {

    public UnsubscribeSuccessCallback(List<String> subscribedChannels, String channelId, ArticleFabFeature fab) {
        super(subscribedChannels, channelId, fab, false);
    }
}
