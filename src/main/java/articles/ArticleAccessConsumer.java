package articles;

import com.fenrevia.noz_shz.plenigo.EntitlementRepository;

import debug.DebugDrawer;
import functions.Consumer2;
import paywall.PaywalledArticle;

/**
 * Opens a paid article once the user's subscription status is known: a subscriber gets the
 * article, everyone else the paywall for it.
 */
public final class ArticleAccessConsumer implements Consumer2<Object> {
    public final DebugDrawer drawer;
    public final PaywalledArticle article;

    public ArticleAccessConsumer(DebugDrawer drawer, PaywalledArticle article) {
        this.drawer = drawer;
        this.article = article;
    }

    @Override
    public void accept(Object status) {
        if (((Integer) status) == EntitlementRepository.SUBSCRIBED) {
            drawer.openArticle(article);
        } else {
            drawer.paywallView.showPaywall(article.url);
        }
    }
}
