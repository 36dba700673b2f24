package app.dispatch3;

import androidx.media3.session.b0_2;

import app.login.ChannelSubscriptionManager;
import app.login.SessionManager;
import app.login.TagCallback;

import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.pushwoosh.Pushwoosh;

import io.reactivex.functions.Consumer;
import menu.DrawerMenu;
import menu.ErrorInfo;
import navigation.RessortTarget;

/**
 * Receives the config for one of two owners; kind picks how owner, first and second are read.
 * Kind 7 (drawer, entitlements, ressort step) decides the step's access; kind 11
 * (ChannelSubscriptionManager, channels listener, error listener) reads the subscribed channels.
 */
public final class SubscribeAction implements Consumer<Config> {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public SubscribeAction(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Config config) {
        switch (kind) {
            case 7:
                // A ressort step goes to the ressort check of the lambda group (global or
                // per-ressort paywall). Any other step (the audio widget's check at each drawer
                // load) opens on an entitlement of the first paywall, else it just ends.
                if (second instanceof RessortTarget) {
                    new b0_2(owner, first, second, 7).accept(config);
                } else if (SessionManager.hasEntitlement((Entitlement[]) first, config.paywall.get(0).allowedEntitlements)) {
                    ((ErrorInfo) second).open();
                } else {
                    ((ErrorInfo) second).finish((DrawerMenu) owner);
                }
                return;
            default: {
                // Kind 11: the channels stored under the config's Pushwoosh tag go to the listener.
                ChannelSubscriptionManager.ChannelsListener listener = (ChannelSubscriptionManager.ChannelsListener) first;
                ChannelSubscriptionManager.ErrorListener errorListener = (ChannelSubscriptionManager.ErrorListener) second;
                Pushwoosh.getInstance().getTags(new TagCallback(config.pushWooshChannels, listener, errorListener));
            }
        }
    }
}
