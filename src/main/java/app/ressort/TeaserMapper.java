/*
 * RxJava function whose input type depends on the kind: kind 0 wraps a RessortTeaser in an
 * ArticleItem, while any other kind, such as TICKER_MAPPER, returns the ticker field of a Config.
 */
package app.ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.teasers.ArticleItem;
import app.teasers.RessortTeaser;

public final class TeaserMapper implements io.reactivex.functions.Function {
    public static final TeaserMapper TICKER_MAPPER = new TeaserMapper(1);
    public static final TeaserMapper ARTICLE_MAPPER = new TeaserMapper(0);
    public final int kind;

    public TeaserMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return new ArticleItem((RessortTeaser) obj);
            default:
                return ((Config) obj).ticker;
        }
    }
}
