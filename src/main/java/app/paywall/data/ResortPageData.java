/*
 * Mutable bundle for one ressort page: ids, position, title, config, paging state and the loaded
 * articles. It also carries optional paywall data and url, title and tracking fields that callers
 * assign after construction.
 */
package app.paywall.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import java.util.List;

public final class ResortPageData {

    public final List<String> ids;
    public final int position;
    public final String title;
    public final Config config;
    public final boolean isLocal;
    public final int pageCount;
    public final String url;
    public final boolean hasMore;
    public final boolean isRefreshing;
    /**
     * Not final, so callers may replace the article list after construction.
     */
    public List<Article> articles;
    @Nullable
    public String sourceUrl;
    @Nullable
    public String ressortTitle;
    public ArticlePagerPaywallData paywallData;
    /** The ressort of a web ressort page and its tracking name; set by the home pager. */
    @Nullable
    public String ressortId;
    @Nullable
    public String trackingName;

    /**
     * Full constructor: sourceUrl, ressortTitle and paywallData start null and are assigned later
     * by callers. ressortId and trackingName also stay null until set.
     */
    public ResortPageData(@NonNull final List<String> ids,
                          final int position,
                          @NonNull final String title,
                          @NonNull final Config config,
                          final boolean isLocal,
                          final int pageCount,
                          @NonNull final String url,
                          final boolean hasMore,
                          final boolean isRefreshing,
                          final List<Article> articles) {
        this.sourceUrl = null;
        this.ressortTitle = null;
        this.paywallData = null;
        this.ids = ids;
        this.position = position;
        this.title = title;
        this.config = config;
        this.isLocal = isLocal;
        this.pageCount = pageCount;
        this.url = url;
        this.hasMore = hasMore;
        this.isRefreshing = isRefreshing;
        this.articles = articles;
    }

    /**
     * Paywall variant: delegates with isLocal and hasMore both false, then stores paywallData. The
     * assignment has to follow this(...), which must come first and sets the field to null.
     */
    public ResortPageData(@NonNull final List<String> ids,
                          final int position,
                          @NonNull final String title,
                          @NonNull final Config config,
                          final int pageCount,
                          @NonNull final String url,
                          @NonNull final ArticlePagerPaywallData paywallData,
                          final boolean isRefreshing,
                          final List<Article> articles) {
        this(
            ids,
            position,
            title,
            config,
            false,
            pageCount,
            url,
            false,
            isRefreshing,
            articles
        );
        this.paywallData = paywallData;
    }
}
