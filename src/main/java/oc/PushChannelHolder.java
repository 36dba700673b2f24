package oc;

import javax.inject.Provider;

/**
 * State of the push settings screen that the push-settings mapping (RepositoryMapper kind 4)
 * fills from the config: the stored local edition, the push channel of that edition and the
 * config's Pushwoosh channels.
 */
public class PushChannelHolder {

    /** Reads the id of the stored local edition. */
    public final Provider<String> localEditionPreference;
    public String localPushChannel;
    public String pushWooshChannels;

    public PushChannelHolder(Provider<String> localEditionPreference) {
        this.localEditionPreference = localEditionPreference;
    }
}
