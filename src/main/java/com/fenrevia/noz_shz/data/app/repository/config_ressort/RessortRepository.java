package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import java.util.List;

import app.login.AppUtils;

import feature.FeatureFlags;

public class RessortRepository {

    private final RessortCache cache;
    private final RessortCloud cloud;

    public RessortRepository(RessortCache cache, RessortCloud cloud) {
        this.cache = cache;
        this.cloud = cloud;
    }

    /**
     * Any strategy other than CLOUD_ONLY reads the cache first and asks the server only when the
     * cache yields no ressort for the id.
     */
    public ze.n_2<Ressort> get(DataSourceStrategy strategy, String resortId, String resortsUrl) {
        return strategy.equals(DataSourceStrategy.CLOUD_ONLY)
                ? getFromServer(resortId, resortsUrl)
                : getFromCacheFirst(resortId, resortsUrl);
    }

    public ze.n_2<Article> getArticleFromCache(String articleUrl) {
        int key = AppUtils.parseIdFromUrl(articleUrl);
        // The id parsed from the URL is tried first, with the full URL as the fallback key.
        return cache.getArticleForId(key).switchIfEmpty(cache.getArticleForUrl(articleUrl));
    }

    public ze.n_2<Article> getArticleFromServer(String articleUrl, Config config) {
        // The freemium default is applied before saving, so the cached copy already carries the
        // paid flag.
        return cloud.getArticleForUrl(articleUrl).map(article -> handleArticleForFreemium(article, config)).flatMap(cache::save);
    }

    // With freemium on, an article without a paid flag gets the paywall's default.
    private Article handleArticleForFreemium(Article article, Config config) {
        if (FeatureFlags.FREEMIUM == 1 && article.paid == null) {
            // config.paywall must hold at least one entry; only the first is read.
            article.paid = config.paywall.get(0).freemiumPaidDefault;
        }
        return article;
    }

    private ze.n_2<Ressort> getFromServer(String resortId, String resortsUrl) {
        // The ressort is read back from the cache after the whole list has been fetched and saved.
        // An id missing from that list yields nothing.
        return list(DataSourceStrategy.CLOUD_ONLY, resortsUrl).flatMap(resorts -> cache.getResortForId(resortId));
    }

    private ze.n_2<Ressort> getFromCacheFirst(String resortId, String resortsUrl) {
        return cache.getResortForId(resortId).switchIfEmpty(getFromServer(resortId, resortsUrl));
    }

    public ze.b_2 clearCache() {
        return cache.clear();
    }

    public ze.n_2<List<Ressort>> list(DataSourceStrategy strategy, String resortsUrl) {
        return strategy.equals(DataSourceStrategy.CLOUD_ONLY)
                ? getListFromServer(resortsUrl)
                : getListFromCacheFirst(resortsUrl);
    }

    private ze.n_2<List<Ressort>> getListFromCacheFirst(String resortsUrl) {
        return cache.getResortList(resortsUrl).switchIfEmpty(getListFromServer(resortsUrl));
    }

    private ze.n_2<List<Ressort>> getListFromServer(String resortsUrl) {
        // Each list is saved under its URL, the same key getListFromCacheFirst reads.
        return cloud.get(resortsUrl).flatMap(resorts -> cache.save(resortsUrl, resorts));
    }
}
