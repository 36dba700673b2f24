/*
 * Runs each job of the data layer once through the fixture's DataModule, against documents written
 * into the server folder just before. The jobs are config fetch, ressort lists and single
 * ressorts, articles, stories, search, audio metadata, the user playlist and the widget's front
 * page. The plain Application class runs in place of App, so only the fixture sets up the state
 * these tests read. Every call uses blockingFirst, so each test takes the first value of its
 * Observable synchronously.
 */
package com.fenrevia.noz_shz.data;

import android.app.Application;
import android.content.Context;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.PlaylistSyncFunction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import audio.AudioPlayerManager;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer's jobs, each through the data module against the content-server stand-in, on
 * documents the test writes.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class DataLayerJobsTest {

    @Rule
    public final ContentServerFixture server = new ContentServerFixture();

    /**
     * Writes revision 1 as the live config and loads it; the fetch also sets App.config.
     */
    private Config loadConfig() throws Exception {
        server.writeConfig("config.json", 1);
        return server.dataModule.getConfigResortUseCase().fetchConfig().blockingFirst();
    }

    @Test
    public void loadsTheLiveConfigAndTheTestConfig() throws Exception {
        server.writeConfig("config.json", 1);
        server.writeConfig("config_test.json", 2);
        ConfigResortUseCase useCase = server.dataModule.getConfigResortUseCase();

        Config live = useCase.fetchConfig().blockingFirst();
        assertEquals(1, live.revision);
        assertEquals(server.baseUrl, live.baseUrl);
        assertTrue(live.paywall.get(0).freemiumPaidDefault);
        assertEquals("p1", live.audioConfigs.get(0).projectId);
        // Fetching publishes the config to the static App.config and makes it available again
        // through getConfig.
        assertEquals(live, App.config);
        assertEquals(live, useCase.getConfig().blockingFirst());

        // With use_live_test_config set, the next fetch reads config_test.json, revision 2,
        // instead of config.json.
        server.preferences.putBooleanSynchronously("use_live_test_config", true);
        assertEquals(2, useCase.fetchConfig().blockingFirst().revision);
    }

    @Test
    public void loadsTheRessortListAndOneRessort() throws Exception {
        loadConfig();
        server.writeFrontpage();
        ConfigResortUseCase useCase = server.dataModule.getConfigResortUseCase();

        // The list comes from ece_frontpage.json with an empty query, and both ressorts come back
        // in file order.
        List<Ressort> ressorts = useCase.getRessortList(DataSourceStrategy.ANY, "ece_frontpage", "").blockingFirst();
        assertEquals(2, ressorts.size());
        assertEquals("Teaser 101", ressorts.get(0).articles.get(0).title);

        // CLOUD_ONLY asks the server for the ressort politik inside the same front page document.
        Ressort politik = useCase.getRessort(DataSourceStrategy.CLOUD_ONLY, "ece_frontpage", "politik").blockingFirst();
        assertEquals("Politik", politik.title);
        assertEquals(102, politik.articles.get(0).articleId);
    }

    @Test
    public void loadsOneArticleFromCacheThenServerThenFallback() throws Exception {
        loadConfig();
        // An article's document lives at its ampLink path plus /newsapp/json.
        server.write("artikel/7/newsapp/json", "{'article':{'articleId':7,'ampLink':'BASE/artikel/7','title':'Full 7'}}");
        ConfigResortUseCase useCase = server.dataModule.getConfigResortUseCase();

        Article fromServer = useCase.getArticle(server.baseUrl + "artikel/7").blockingFirst();
        assertEquals("Full 7", fromServer.title);
        // The document has no paid flag, yet paid is TRUE, because the freemium config makes
        // articles paid by default.
        assertEquals(Boolean.TRUE, fromServer.paid);

        // With the file deleted, the second request, which differs only by the query ?x=1, still
        // gets Full 7, so the cached article is found with the query ignored.
        server.delete("artikel/7/newsapp/json");
        assertEquals("Full 7", useCase.getArticle(server.baseUrl + "artikel/7?x=1").blockingFirst().title);

        // Article 8 is neither on the server nor in the cache; the fallback takes id 8 from the
        // URL's last segment, has no title and is still paid by the freemium default.
        Article fallback = useCase.getArticle(server.baseUrl + "artikel/8").blockingFirst();
        assertEquals(8, fallback.articleId);
        assertNull(fallback.title);
        assertEquals(Boolean.TRUE, fallback.paid);
    }

    @Test
    public void loadsStories() throws Exception {
        // Stories are asked for by a full URL, not through the config's baseUrl, so no config is
        // loaded first.
        server.write("stories.json", "{'storyTeaser':[{'link':'BASE/story/1'},{'link':'BASE/story/2'}]}");

        ApiRootStories stories = server.dataModule.getConfigResortUseCase()
                .getStories(server.baseUrl + "stories.json", DataSourceStrategy.ANY).blockingFirst();

        assertEquals(2, stories.storyTeaser.size());
        assertEquals(server.baseUrl + "story/2", stories.storyTeaser.get(1).link);
    }

    @Test
    public void searchesArticles() throws Exception {
        Config config = loadConfig();
        server.write("suche.json", "{'ressorts':[{'id':'suche','articles':[{'articleId':301,'title':'Found'}]}]}");

        // The query goes in already encoded as new+york, and the result is served from suche.json,
        // which is built from the config's search path and apiPostfix.
        Search search = server.dataModule.getSearchRepository().searchFor(config, "new+york").blockingFirst();

        assertEquals("Found", search.ressorts.get(0).articles.get(0).title);
    }

    @Test
    public void loadsArticleAudioMetadataOnceThenFromCache() throws Exception {
        // Audio metadata for id q9 is read from config/q9; an empty object is enough for a
        // non-null result.
        server.write("config/q9", "{}");
        AudioRepository audioRepository = server.dataModule.getAudioRepository();

        ArticleAudioMetadata metadata = audioRepository.getAudioMetadataForArticle(55, null, "q9", false).blockingFirst();

        assertNotNull(metadata);
        assertTrue(audioRepository.existInCache(55));
        // With the document gone, the second call for article 55 still returns an equal result, so
        // it came from the cache.
        server.delete("config/q9");
        assertEquals(metadata, audioRepository.getAudioMetadataForArticle(55, null, "q9", false).blockingFirst());
    }

    @Test
    public void loadsMergesAndPostsTheUsersPlaylistAndKeepsALocalCopy() throws Exception {
        String path = "api/v2/services/playlists/p1/user1";
        // The server's main list has lastModified 200 and two items, one of them without a
        // 3qDataId.
        server.write(path, "{'playlists':{"
                + "'main':{'lastModified':200.0,'items':[{'title':'A','articleMetaData':{'3qDataId':'q1','articleId':1}},"
                + "{'title':'no audio','articleMetaData':{'articleId':2}}]},"
                + "'recentlyHeard':{'lastModified':0.0,'items':[]}}}");
        AudioRepository audioRepository = server.dataModule.getAudioRepository();
        AudioPlayerManager player = AudioPlayerManager.INSTANCE;
        player.audioConfig = loadConfig().audioConfigs.get(0);
        // The local stamp of 100 is older than the server's 200, so the server's list is the one
        // taken.
        player.mainPlaylistLastModified = 100.0;

        PlaylistResponse loaded = audioRepository.getPlaylists("p1", "user1").blockingFirst();
        // Of the two server items only A, which has audio, is kept.
        assertEquals(1, loaded.playlists.main.items.size());

        // The sync function merges into the player and returns the model it posts; afterwards the
        // server file holds q1, and so does the local copy kept under the user id in the playlist
        // preferences file.
        PlaylistPostModel posted = ((Observable<PlaylistPostModel>) new PlaylistSyncFunction(player, audioRepository, "user1").apply(loaded)).blockingFirst();
        assertEquals("A", player.mainPlaylistItems.get(0).title);
        assertEquals("A", posted.playlists.main.items.get(0).title);
        assertTrue(server.read(path).contains("\"q1\""));
        String localCopy = server.context.getSharedPreferences("com_fenrevia_noz_shz_shared_preferences_playlist", Context.MODE_PRIVATE)
                .getString("user1", null);
        assertTrue(localCopy.contains("\"q1\""));

        // With the server stopped, the playlist comes from the local copy, which still has q1.
        server.server.stop();
        PlaylistResponse offline = audioRepository.getPlaylists("p1", "user1").blockingFirst();
        assertEquals("q1", offline.playlists.main.items.get(0).articleMetaData.threeQdataId);
    }

    @Test
    public void loadsTheFrontPageTheWidgetShows() throws Exception {
        loadConfig();
        server.writeFrontpage();

        // The widget's request adds the query ?r=android-widget and goes to the server only.
        List<Ressort> ressorts = server.dataModule.getConfigResortUseCase()
                .getRessortList(DataSourceStrategy.CLOUD_ONLY, "ece_frontpage", "?r=android-widget").blockingFirst();

        assertEquals("ece_frontpage", ressorts.get(0).id);
        assertFalse(ressorts.get(0).articles.isEmpty());
    }
}
