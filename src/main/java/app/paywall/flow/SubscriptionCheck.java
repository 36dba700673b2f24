/*
 * Decides whether a web article opens at once or goes through a login and access check, and
 * separately merges newly received push channels into the user's list. apply tests in order: a url
 * outside config.baseUrl, a subscriber, then time since first install against
 * FeatureFlags.firstGracePeriod. Passing any test calls openArticle. Otherwise checkLogin gets an
 * ArticleAccessCheck carrying the elapsed time and a type 2 MultiActionCallback that shows
 * Screen1Fragment for baseUrl. apply works only on an instance built with the drawer constructor,
 * and onChannels only on one built with the channel constructor.
 */
package app.paywall.flow;

import app.main.listeners.WebArticleCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.List;
import java.util.Objects;

import features.FeatureFlags;
import app.login.ChannelSubscriptionManager;
import app.login.SessionManager;
import util.UrlUtils;

/**
 * Serves two uses; the untyped fields hold the arguments of whichever constructor was called.
 */
public final class SubscriptionCheck implements SessionManager.CompletionCallback,
        ChannelSubscriptionManager.ChannelsListener {
    public SubscriptionCheck(@NonNull final ReleaseDrawer drawer,
                             @NonNull final String url,
                             @NonNull final Config config,
                             @NonNull final WebArticleCallback articleCallback,
                             @Nullable final String baseUrl) {
        this.owner = drawer;
        this.subject = url;
        this.config = config;
        this.callback = articleCallback;
        this.extra = baseUrl;
    }

    public SubscriptionCheck(@NonNull final ChannelSubscriptionManager subscriptionManager,
                             @NonNull final List userChannels,
                             @NonNull final Config config,
                             @NonNull final ChannelSubscriptionManager.ChannelsListener channelsListener,
                             @NonNull final ChannelSubscriptionManager.ErrorListener errorListener) {
        this.owner = subscriptionManager;
        this.subject = userChannels;
        this.config = config;
        this.extra = channelsListener;
        this.callback = errorListener;
    }

    public final Object owner;
    public final Object subject;
    public final Config config;
    public final Object extra;
    public final Object callback;

    @Override
    public void apply() {
        final ReleaseDrawer drawer = (ReleaseDrawer) owner;
        final String url = (String) subject;
        final Config config = this.config;
        final WebArticleCallback articleCallback = (WebArticleCallback) callback;
        final String baseUrl = (String) extra;

        Objects.requireNonNull(drawer);
        // A url outside the configured base url opens without checks. With base url site/, the url
        // other/a opens at once, while site/a goes on to the subscriber test.
        if (!url.startsWith(config.baseUrl)) {
            ((ArticleFlowCallback) articleCallback).openArticle();
        } else if (App.instance.getComponent().getBillingHelper().isUserSubscriber()) {
            ((ArticleFlowCallback) articleCallback).openArticle();
        } else {
            final long installTime =
                    drawer.sessionManager
                            .preferences.getLongSynchronously("first_appinstall_timestamp_key");
            // Current time minus the stored first-install timestamp. ArticleAccessCheck later
            // compares the same value with the second grace period.
            final long elapsed = UrlUtils.currentTime() - installTime;
            if (elapsed < FeatureFlags.firstGracePeriod) {
                ((ArticleFlowCallback) articleCallback).openArticle();
            } else {
                drawer.sessionManager
                        .checkLogin(new ArticleAccessCheck(drawer, elapsed,
                                articleCallback, config, baseUrl), new MultiActionCallback
                                (articleCallback, baseUrl, 2));
            }
        }
    }

    @Override
    public void onChannels(final List newChannelsList) {
        final ChannelSubscriptionManager manager = (ChannelSubscriptionManager) owner;
        final List userChannels = (List) subject;
        final Config config = this.config;
        final ChannelSubscriptionManager.ChannelsListener channelsListener =
                (ChannelSubscriptionManager.ChannelsListener) extra;
        final ChannelSubscriptionManager.ErrorListener errorListener =
                (ChannelSubscriptionManager.ErrorListener) callback;
        Objects.requireNonNull(manager);
        // Both lists change in place, and entries already in userChannels are not added again.
        // User [a, b] and new [b, c] leave new as [c] and user as [a, b, c]. Repeats inside the
        // new list itself, such as [c, c], are both appended.
        newChannelsList.removeAll(userChannels);
        userChannels.addAll(newChannelsList);
        // The merged user list goes to setChannels with the config's pushWooshChannels and both
        // listeners.
        manager.setChannels(userChannels, config.pushWooshChannels, channelsListener, errorListener);
    }
}
