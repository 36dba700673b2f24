/*
 * Runs the widget classes on a plain Application against a ContentServer on a free port in a
 * temporary folder. write() puts JSON files there, turning single quotes into double quotes and
 * "BASE/" into the server's base URL. One test places two widgets through ShadowAppWidgetManager
 * and checks that the refresh broadcast names the widget clicked. The other serves a config and a
 * front page, then waits for NOZWidgetService's factory to fill its list.
 */
package com.fenrevia.noz_shz.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;

import de.dk.newsapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import contentserver.ContentServer;
import features.FeatureFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget's job: the front page's teasers, served by the content-server stand-in,
 * reach the widget's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetJobTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(folder.getRoot());
        baseUrl = server.start(0);
        FeatureFlags.setBaseUrl(baseUrl);
        // Clears App.config before and after, so no config left by another test is used in place
        // of the served one.
        App.config = null;
    }

    @After
    public void stopServer() {
        server.stop();
        App.config = null;
    }

    private void write(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        // The quote swap lets JSON be written inside Java strings without escapes, and "BASE/"
        // becomes the running server's URL.
        Files.write(file.toPath(), json.replace("BASE/", baseUrl).replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** With two widgets placed, the refresh button of each refreshes that widget. */
    @Test
    public void refreshButtonRefreshesItsOwnWidget() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates two widget ids, both with the app_widget layout.
        int[] ids = widgets.createWidgets(NOZAppWidgetProvider.class, R.layout.app_widget, 2);
        widgets.getViewFor(ids[0]).findViewById(R.id.example_widget_button_refresh).performClick();
        // The last broadcast is the one the click sent. Its appWidgetId extra must be the first
        // widget's id; -1 means the extra is missing.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(ids[0], refresh.getIntExtra("appWidgetId", -1));
    }

    @Test
    public void frontPageTeasersReachTheWidgetList() throws Exception {
        write("config.json", "{'config':{'revision':1,'baseUrl':'BASE/','apiPostfix':'.json',"
                + "'menuRessorts':[{'id':'ece_frontpage','title':'Start','url':'ece_frontpage'}]}}");
        write("ece_frontpage.json", "{'ressorts':["
                + "{'id':'ece_frontpage','articles':[{'articleId':101,'title':'Erster','subtitle':'Dach 1'},"
                + "{'articleId':102,'title':'Zweiter'}]},"
                + "{'id':'politik','articles':[{'articleId':103,'title':'Dritter'}]}]}");

        // 7 is just the widget id handed to the factory in the intent.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(NOZWidgetService.class)
                .onGetViewFactory(new Intent().putExtra("appWidgetId", 7));
        factory.onCreate();
        // Up to 100 rounds of 50 ms (about 5 s), idling the main looper each time, until the
        // factory reports any items.
        for (int i = 0; i < 100 && factory.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // Three rows: two from ece_frontpage and one from politik, so both ressorts of the file
        // reach the list. The third row, "Dritter", carries the label "Teaser 2".
        assertEquals(3, factory.getCount());
        NOZWidgetService.WidgetRemoteViewsFactory widgetFactory = (NOZWidgetService.WidgetRemoteViewsFactory) factory;
        assertEquals("Teaser 2", widgetFactory.items.get(2).label);
        assertEquals("Dritter", widgetFactory.items.get(2).article.title);
        assertEquals("ece_frontpage", widgetFactory.items.get(0).ressortIdentifier);
        // getViewAt builds the row with the teaser layout.
        RemoteViews row = factory.getViewAt(0);
        assertNotNull(row);
        assertEquals(R.layout.list_item_widget_teaser, row.getLayoutId());
    }
}
