/*
 * Merges a newly reported channel list into a held list and writes the union back to Pushwoosh.
 * When onChannels fires, entries already held are dropped from the incoming list and the rest are
 * appended to the held list. setChannels then stores the combined list under the tag named by
 * config.pushWooshChannels, passing on both callbacks.
 */
package app.login;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.List;
import java.util.Objects;

public final class ChannelMergeCallback implements ChannelSubscriptionManager.ChannelsListener {

    public final ChannelSubscriptionManager owner;
    public final List channels;
    public final Config config;
    public final ChannelSubscriptionManager.ChannelsListener successCallback;
    public final ChannelSubscriptionManager.ErrorListener errorCallback;

    public ChannelMergeCallback(ChannelSubscriptionManager channelSubscriptionManager, List list, Config config, ChannelSubscriptionManager.ChannelsListener successCallback, ChannelSubscriptionManager.ErrorListener errorCallback) {
        this.owner = channelSubscriptionManager;
        this.channels = list;
        this.config = config;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }


    @Override
    public final void onChannels(List list) {
        ChannelSubscriptionManager channelSubscriptionManager = this.owner;
        List channels = this.channels;
        Config config = this.config;
        ChannelSubscriptionManager.ChannelsListener successCallback = this.successCallback;
        ChannelSubscriptionManager.ErrorListener errorCallback = this.errorCallback;

        Objects.requireNonNull(channelSubscriptionManager);
        // Removing held entries first keeps duplicates out of the union: held [a,b] and incoming
        // [b,c] give [a,b,c]. Both lists are changed in place, so both must be modifiable.
        list.removeAll(channels);
        channels.addAll(list);
        channelSubscriptionManager.setChannels(channels, config.pushWooshChannels, successCallback, errorCallback);

    }

}
