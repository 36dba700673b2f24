package com.fenrevia.noz_shz.presentation.lib.ui;

/**
 * What the article button works with.
 */
public final class FabModels {

    private FabModels() {
    }

    /** The ressort's push channel and whether the user has subscribed it. */
    public static final class PushChannel {
        public final String channelId;
        public final String channelName;
        public final boolean subscribed;

        public PushChannel(String channelId, String channelName, boolean subscribed) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.subscribed = subscribed;
        }
    }
}
