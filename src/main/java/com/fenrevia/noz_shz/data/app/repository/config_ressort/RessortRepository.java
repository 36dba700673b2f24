/*
 * Serves resorts and articles from RessortCache, using RessortCloud as the source or fallback
 * according to a DataSourceStrategy. A resort lookup by id goes through the whole list: a server
 * fetch saves the list in the cache under its URL, then the single resort is read back out of the
 * cache by id. Articles fetched from the server get a freemium paid default before being saved.
 * Cached articles are looked up first by the id parsed from the URL, then by the URL itself.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import java.util.List;

import app.login.AppUtils;

import features.FeatureFlags;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class RessortRepository {

    private final RessortCache cache;
    private final RessortCloud cloud;

    public RessortRepository(RessortCache cache, RessortCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    /**
     * CLOUD_ONLY always fetches the list again. Every other strategy tries the cached resort first
     * and reaches the server only when the cache completes without emitting anything.
     */
    public Observable<Ressort> get(DataSourceStrategy strategy, String resortId, String resortsUrl) {
        return strategy.equals(DataSourceStrategy.CLOUD_ONLY)
                ? getFromServer(resortId, resortsUrl)
                : getFromCacheFirst(resortId, resortsUrl);
    }

    public Observable<Article> getArticleFromCache(String articleUrl) {
        int key = AppUtils.parseIdFromUrl(articleUrl);
        // switchIfEmpty subscribes to the URL lookup only when the id lookup completes without an
        // item, so a hit on the numeric id skips the second lookup.
        return cache.getArticleForId(key).switchIfEmpty(cache.getArticleForUrl(articleUrl));
    }

    public Observable<Article> getArticleFromServer(String articleUrl, Config config) {
        return cloud.getArticleForUrl(articleUrl).map(article -> applyFreemium(this, config, article)).flatMap(cache::saveArticle);
    }

    // With freemium on, an article without a paid flag gets the paywall's default.
    private Article handleArticleForFreemium(Article article, Config config) {
        if (FeatureFlags.FREEMIUM == 1 && article.paid == null) {
            // Only the first paywall entry is read, so config.paywall must be non-empty whenever
            // freemium is on and the article's paid flag is null.
            article.paid = config.paywall.get(0).freemiumPaidDefault;
        }
        return article;
    }

    private Observable<Ressort> getFromServer(String resortId, String resortsUrl) {
        return list(DataSourceStrategy.CLOUD_ONLY, resortsUrl).flatMap(resorts -> readResortFromCache(this, resortId, resorts));
    }

    private Observable<Ressort> getFromCacheFirst(String resortId, String resortsUrl) {
        return cache.getResortForId(resortId).switchIfEmpty(getFromServer(resortId, resortsUrl));
    }

    public Completable clearCache() {
        return cache.clear();
    }

    public Observable<List<Ressort>> list(DataSourceStrategy strategy, String resortsUrl) {
        return strategy.equals(DataSourceStrategy.CLOUD_ONLY)
                ? getListFromServer(resortsUrl)
                : getListFromCacheFirst(resortsUrl);
    }

    // Static entry points for the mapping functions.
    public static Article applyFreemium(RessortRepository repository, Config config, Article article) {
        return repository.handleArticleForFreemium(article, config);
    }

    /**
     * The resorts argument is not read. The resort comes from the cache, which getListFromServer
     * has just filled by passing the list through saveResortList.
     */
    public static Observable<Ressort> readResortFromCache(RessortRepository repository, String resortId, List<Ressort> resorts) {
        return repository.cache.getResortForId(resortId);
    }

    public static Observable<List<Ressort>> saveResortList(RessortRepository repository, String resortsUrl, List<Ressort> resorts) {
        return repository.cache.save(resortsUrl, resorts);
    }

    private Observable<List<Ressort>> getListFromCacheFirst(String resortsUrl) {
        // A cached list for this URL is used as is; on a miss the server list is fetched and saved
        // under the same URL.
        return cache.getResortList(resortsUrl).switchIfEmpty(getListFromServer(resortsUrl));
    }

    private Observable<List<Ressort>> getListFromServer(String resortsUrl) {
        return cloud.get(resortsUrl).flatMap(resorts -> saveResortList(this, resortsUrl, resorts));
    }
}
