/*
 * Checks rules the data layer keeps across calls: which caches survive a clear, the order of
 * cache, server and fallback for articles, and how the freemium default fills a missing paid flag.
 * Each test first loads config revision 1, whose baseUrl and freemium paywall the article and
 * ressort requests below depend on.
 */
package com.fenrevia.noz_shz.data;

import android.app.Application;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import features.FeatureFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the data layer's jobs rest on: what the caches keep and drop, the order of cache,
 * server and fallback, and the paid flag of freemium articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerRulesTest {

    @Rule
    public final ContentServerFixture server = new ContentServerFixture();

    private ConfigResortUseCase loadConfig() throws Exception {
        server.writeConfig("config.json", 1);
        ConfigResortUseCase useCase = server.dataModule.getConfigResortUseCase();
        useCase.fetchConfig().blockingFirst();
        return useCase;
    }

    @Test
    public void cachesKeepTheirDataUntilClearedAndThenAskTheServerAgain() throws Exception {
        ConfigResortUseCase useCase = loadConfig();
        ConfigRepository configRepository = server.dataModule.getConfigRepository();
        // Rewriting the config as revision 2 changes nothing for ANY while revision 1 is cached;
        // only after clearConfigCache is the test cache empty and the next fetch gets 2.
        server.writeConfig("config.json", 2);
        assertEquals(1, configRepository.fetchConfig(DataSourceStrategy.ANY).blockingFirst().revision);
        useCase.clearConfigCache().blockingAwait();
        assertTrue(configRepository.fetchConfig(DataSourceStrategy.TEST_CACHE_ONLY).isEmpty().blockingGet());
        assertEquals(2, configRepository.fetchConfig(DataSourceStrategy.ANY).blockingFirst().revision);

        server.writeFrontpage();
        // Loading the list caches both ressorts and their teaser articles.
        useCase.getRessortList(DataSourceStrategy.ANY, "ece_frontpage", "").blockingFirst();
        // The new document holds only an edited politik, so cached reads keep returning the old
        // title Politik and the teaser Teaser 101.
        server.write("ece_frontpage.json", "{'ressorts':[{'id':'politik','title':'Politik neu','articles':[]}]}");
        assertEquals("Politik", useCase.getRessort(DataSourceStrategy.ANY, "ece_frontpage", "politik").blockingFirst().title);
        assertEquals("Teaser 101", useCase.getArticle(server.baseUrl + "artikel/101").blockingFirst().title);

        useCase.clearRessortCache().blockingAwait();
        // Ressorts and articles are dropped, the lists per URL stay.
        assertEquals(2, useCase.getRessortList(DataSourceStrategy.ANY, "ece_frontpage", "").blockingFirst().size());
        // After the clear the single ressort is read from the server again and comes back as
        // Politik neu.
        assertEquals("Politik neu", useCase.getRessort(DataSourceStrategy.ANY, "ece_frontpage", "politik").blockingFirst().title);
        // Article 101 is gone from both the cache and the new document, and it has no article
        // file, so the result is the fallback without a title.
        Article refetched = useCase.getArticle(server.baseUrl + "artikel/101").blockingFirst();
        assertNull(refetched.title);
    }

    @Test
    public void articlesComeFromTheCacheBeforeTheServerAndTheFallbackLast() throws Exception {
        ConfigResortUseCase useCase = loadConfig();
        server.writeFrontpage();
        server.write("artikel/101/newsapp/json", "{'article':{'articleId':101,'ampLink':'BASE/artikel/101','title':'Full 101'}}");
        useCase.getRessortList(DataSourceStrategy.ANY, "ece_frontpage", "").blockingFirst();

        // The teaser cached from the list comes first; getArticleFromServer then loads the full
        // document, and the next getArticle sees Full 101, so a server fetch updates the cache.
        assertEquals("Teaser 101", useCase.getArticle(server.baseUrl + "artikel/101").blockingFirst().title);
        assertEquals("Full 101", useCase.getArticleFromServer(server.baseUrl + "artikel/101").blockingFirst().title);
        assertEquals("Full 101", useCase.getArticle(server.baseUrl + "artikel/101").blockingFirst().title);

        // Without server fetch a miss gives a plain article, and every stream ends.
        FeatureFlags.callArticleJson = false;
        // Article 102 is a cached teaser and 103 was never seen; with callArticleJson false, 103
        // comes back as a plain article without a title or paid flag, and the combined stream
        // still gives both.
        List<Article> articles = useCase.getArticles(Arrays.asList(server.baseUrl + "artikel/102", server.baseUrl + "artikel/103")).blockingFirst();
        assertEquals(2, articles.size());
        // The result order is not relied on: the uncached article is picked by its id.
        Article notCached = articles.get(0).articleId == 103 ? articles.get(0) : articles.get(1);
        assertNull(notCached.title);
        assertNull(notCached.paid);
    }

    @Test
    public void freemiumArticlesWithoutAPaidFlagGetThePaywallDefault() throws Exception {
        ConfigResortUseCase useCase = loadConfig();
        server.write("artikel/1/newsapp/json", "{'article':{'articleId':1,'title':'no flag'}}");
        server.write("artikel/2/newsapp/json", "{'article':{'articleId':2,'title':'free','paid':false}}");
        server.write("artikel/3/newsapp/json", "{'article':{'articleId':3,'title':'no flag either'}}");

        // With FREEMIUM 1 and freemiumPaidDefault true, a missing flag becomes TRUE while an
        // explicit false is kept.
        assertEquals(Boolean.TRUE, useCase.getArticleFromServer(server.baseUrl + "artikel/1").blockingFirst().paid);
        assertEquals(Boolean.FALSE, useCase.getArticleFromServer(server.baseUrl + "artikel/2").blockingFirst().paid);
        // With FREEMIUM 0 the default is not applied, and a missing flag stays null.
        FeatureFlags.FREEMIUM = 0;
        assertNull(useCase.getArticleFromServer(server.baseUrl + "artikel/3").blockingFirst().paid);
    }
}
