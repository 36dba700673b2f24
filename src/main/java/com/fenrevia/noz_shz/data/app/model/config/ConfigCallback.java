/*
 * RxJava callback whose behaviour is chosen by an integer kind and four untyped argument slots. As
 * a Consumer it receives a loaded Config and either records a screen view through SnowPlow (kind
 * 0) or hands the push channel setting to ChannelSubscriptionManager (any other kind). As an
 * Action it asks the ReleaseDrawer's config repository for the config and routes the result to a
 * PlaylistReceiver.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.login.AppPreferences;
import app.login.ChannelSubscriptionManager;
import app.login.SessionManager;

import app.main.listeners.WebArticleCallback;
import app.paywall.flow.ReleaseDrawer;

import receiver.PlaylistReceiver;

public final class ConfigCallback implements Consumer, io.reactivex.functions.Action {
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Generic constructor: arguments must sit in the slot order accept expects for the chosen
     * kind, because each slot is cast without checks and a wrong type fails with
     * ClassCastException when the callback runs.
     */
    public ConfigCallback(Object p1, Object p2, Object p3, Object p4, int i) {
        this.kind = i;
        this.firstArg = p1;
        this.secondArg = p2;
        this.thirdArg = p3;
        this.fourthArg = p4;
    }

    /**
     * Constructor for the run path: it fixes kind 1 and puts startUrl in the first slot and the
     * drawer in the second, the order run reads them back. Only run suits instances built here, as
     * accept's default branch expects a ChannelSubscriptionManager in the first slot.
     */
    public ConfigCallback(ReleaseDrawer releaseDrawer, String startUrl, String articlePath, WebArticleCallback successFunction) {
        this.kind = 1;
        this.secondArg = releaseDrawer;
        this.firstArg = startUrl;
        this.thirdArg = articlePath;
        this.fourthArg = successFunction;
    }

    @Override
    public final void accept(Object config) {
        switch (kind) {
            // Kind 0 expects screen name, Article, AppPreferences and SessionManager in slots one
            // to four, and uses the unchecked tracker call because the Config is already at hand.
            case 0:
                SnowPlow.trackScreenViewEventUnchecked((String) firstArg, (Article) secondArg, (AppPreferences) thirdArg, (SessionManager) fourthArg, (Config) config);
                break;
            // Every kind other than 0 lands here, kind 1 included; the slots must hold the
            // manager, the tag id list, the success listener and the error listener.
            default: {
                ChannelSubscriptionManager channelSubscriptionManager = (ChannelSubscriptionManager) firstArg;
                List<String> tagIds = (List<String>) secondArg;
                ChannelSubscriptionManager.ChannelsListener successListener = (ChannelSubscriptionManager.ChannelsListener) thirdArg;
                ChannelSubscriptionManager.ErrorListener errListener = (ChannelSubscriptionManager.ErrorListener) fourthArg;
                Config config1 = (Config) config;
                // Only pushWooshChannels is taken from the received Config.
                channelSubscriptionManager.setChannels(tagIds, config1.pushWooshChannels, successListener, errListener);
            }
        }
    }

    @Override
    public final void run() {
        final ReleaseDrawer releaseDrawer = (ReleaseDrawer) this.secondArg;
        final String startUrl = (String) this.firstArg;
        final String articlePath = (String) this.thirdArg;
        final WebArticleCallback successFunction = (WebArticleCallback) this.fourthArg;

        // Hands the repository's config stream, together with a PlaylistReceiver built from the
        // four slots, to the drawer's subscription helper; the receiver is what gets the config
        // result.
        releaseDrawer.subscriptionHelper.subscribeT(
                releaseDrawer.configRepository.getConfig(),
                new PlaylistReceiver(releaseDrawer, startUrl, articlePath, successFunction)
        );
    }
}
