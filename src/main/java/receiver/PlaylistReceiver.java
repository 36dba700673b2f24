package receiver;

import app.main.listeners.WebArticleCallback;
import app.paywall.flow.ReleaseDrawer;
import app.paywall.flow.SubscriptionCheck;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import io.reactivex.functions.Consumer;

/**
 * Receives the config for a linked article and hands it to the drawer's subscription check,
 * which opens the article or shows the paywall (as ReleaseDrawer.loadLinkedArticle does).
 */
public final class PlaylistReceiver implements Consumer<Config> {
    public final ReleaseDrawer drawer;
    public final String url;
    public final String articlePath;
    public final WebArticleCallback callback;

    public PlaylistReceiver(ReleaseDrawer drawer, String url, String articlePath, WebArticleCallback callback) {
        this.drawer = drawer;
        this.url = url;
        this.articlePath = articlePath;
        this.callback = callback;
    }

    @Override
    public void accept(Config config) {
        new SubscriptionCheck(drawer, url, config, callback, config.baseUrl).apply();
    }
}
