/*
 * Completion callback for the login check that SubscriptionCheck starts once the first grace
 * period is over; it either opens the web article or asks the session manager to check access to
 * it.
 */
package app.paywall.flow;

import app.main.listeners.WebArticleCallback;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.Objects;

import app.dispatch3.DispatchListener;
import dispatch.TripleTargetAction;
import features.FeatureFlags;
import app.login.SessionManager;

public final class ArticleAccessCheck implements SessionManager.CompletionCallback {
    public ArticleAccessCheck(final ReleaseDrawer drawer, final long diffTime,
                              final WebArticleCallback articleCallback, final Config config,
                              final String url) {
        this.drawer = drawer;
        this.elapsed = diffTime;
        this.articleCallback = articleCallback;
        this.config = config;
        this.url = url;
    }
    public final ReleaseDrawer drawer;
    public final long elapsed;
    public final WebArticleCallback articleCallback;
    public final Config config;

    public final String url;

    @Override
    public void apply() {
        final ReleaseDrawer drawer = this.drawer;
        final long elapsed = this.elapsed;
        final WebArticleCallback articleCallback = this.articleCallback;
        final Config config = this.config;
        final String url = this.url;

        // The drawer must be non-null before either branch runs. If elapsed, the time since first
        // install, is still below FeatureFlags.secondGracePeriod, the article opens without a
        // check. Otherwise checkArticleAccess runs with a TripleTargetAction (case 9) and a
        // DispatchListener (case 22), both carrying the article callback and url.
        Objects.requireNonNull(drawer);
        if (elapsed < FeatureFlags.secondGracePeriod) {
            ((ArticleFlowCallback) articleCallback).openArticle();
        } else {
            drawer.sessionManager.checkArticleAccess(new TripleTargetAction(config,
                    articleCallback, url, 9), new DispatchListener(articleCallback, url, 22));
        }
    }
}
