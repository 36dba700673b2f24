/*
 * A JUnit rule that gives each data test its own ContentServer over a fresh temporary folder,
 * points FeatureFlags at it, and builds a DataModule on a new SharedPreferencesModule as the
 * component does. before() also resets static state the data layer reads: App.config,
 * FeatureFlags.FREEMIUM and the audio player's two lastModified stamps. after() stops the server,
 * resets those statics again and deletes the folder. Tests put documents into the folder with
 * write, and the server serves them at the same relative path.
 */
package com.fenrevia.noz_shz.data;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.DataModule;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import audio.AudioPlayerManager;
import contentserver.ContentServer;
import features.FeatureFlags;

/**
 * Starts the content-server stand-in on a fresh folder, points FeatureFlags at it, and builds the
 * data module as the app's component does.
 */
class ContentServerFixture extends ExternalResource {

    final TemporaryFolder folder = new TemporaryFolder();
    ContentServer server;
    String baseUrl;
    Application context;
    SharedPreferencesModule preferences;
    DataModule dataModule;

    @Override
    protected void before() throws Throwable {
        // The TemporaryFolder is not a rule of its own here, so the fixture creates and deletes
        // it.
        folder.create();
        server = new ContentServer(folder.getRoot());
        baseUrl = server.start(0);
        FeatureFlags.setBaseUrl(baseUrl);
        // FREEMIUM is set to 1 in both before and after, so a test that sets it to 0 does not
        // carry that into the next one.
        FeatureFlags.FREEMIUM = 1;
        App.config = null;
        context = RuntimeEnvironment.getApplication();
        preferences = new SharedPreferencesModule(context);
        dataModule = new DataModule(context, new JsonModule(), preferences);
        // Zeroing both stamps keeps one test's playlist timestamps out of another's merge.
        AudioPlayerManager.INSTANCE.mainPlaylistLastModified = 0;
        AudioPlayerManager.INSTANCE.recentlyHeardLastModified = 0;
    }

    @Override
    protected void after() {
        server.stop();
        App.config = null;
        FeatureFlags.FREEMIUM = 1;
        folder.delete();
    }

    /** Writes a document the server then serves at path; the base URL stands for "BASE/". */
    void write(String path, String json) throws IOException {
        File file = new File(folder.getRoot(), path);
        // Creates nested folders such as artikel/7/newsapp for paths that contain slashes.
        file.getParentFile().mkdirs();
        // Each "BASE/" becomes the server URL, which already ends in a slash, and each single
        // quote becomes a double quote, so JSON can be written in Java strings without escapes; a
        // literal single quote cannot appear in the document.
        Files.write(file.toPath(), json.replace("BASE/", baseUrl).replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), StandardCharsets.UTF_8);
    }

    void delete(String path) {
        // The boolean result of delete is ignored, so a missing file passes silently.
        new File(folder.getRoot(), path).delete();
    }

    /** A live config of the given revision over this server, freemium articles paid by default. */
    void writeConfig(String path, int revision) throws IOException {
        // Paywall method freemium with freemiumPaidDefault true, search path suche with parameter
        // q, and one audio config with projectId p1; later tests rely on each of these.
        write(path, "{'config':{'revision':" + revision + ",'baseUrl':'BASE/','apiPostfix':'.json',"
                + "'callArticleJson':true,'callArticleJsonTimeout':'5','search':'suche','searchParam':'q',"
                + "'paywall':[{'active':true,'method':'freemium','freemiumPaidDefault':true}],"
                + "'audio':[{'showAudioPlayer':true,'projectId':'p1','threeQDomainId':'d1'}]}}");
    }

    void writeFrontpage() throws IOException {
        // Two ressorts, the front page with article 101 and politik with article 102, each with a
        // teaser title and an ampLink back into this server.
        write("ece_frontpage.json", "{'ressorts':["
                + "{'id':'ece_frontpage','title':'Start','articles':[{'articleId':101,'ampLink':'BASE/artikel/101','title':'Teaser 101'}]},"
                + "{'id':'politik','title':'Politik','articles':[{'articleId':102,'ampLink':'BASE/artikel/102','title':'Teaser 102'}]}]}");
    }
}
