package screens;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.login.AppPreferences;
import app.ressort.RessortFragment;
import article.ArticlePagerFragment2;
import de.dk.newsapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's jobs (J5 main screen, J6 ressort tabs, J7 front page and ressort lists), each
 * reached the way a user does: the launcher, then the onboarding taps, up to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Rule
    public final RunningApp running = new RunningApp();

    /** J5: toolbar (logo, menu button opening the drawer), bottom bar with the FAB menu. */
    @Test
    public void mainScreenShowsToolbarBottomBarAndFabMenu() throws Exception {
        running.reachMain();
        MainFragment main = running.fragment(MainFragment.class);

        assertEquals(View.VISIBLE, running.view(R.id.actionbar_logo).getVisibility());
        assertEquals(View.VISIBLE, running.view(R.id.floatingActionButtons).getVisibility());

        running.view(R.id.hh_icon).performClick();
        DrawerLayout drawer = running.view(R.id.drawer_layout);
        assertTrue(running.waitFor(() -> frame(drawer) && drawer.isDrawerOpen(main.drawerContainer), 5000));
        running.view(R.id.hh_icon).performClick();
        assertTrue(running.waitFor(() -> frame(drawer) && !drawer.isDrawerOpen(main.drawerContainer), 5000));

        assertEquals(View.INVISIBLE, main.menuContainer.getVisibility());
        running.view(R.id.floatingActionButton_base).performClick();
        assertTrue(running.waitFor(() -> frame(drawer) && main.menuContainer.getVisibility() == View.VISIBLE, 5000));
        assertTrue(main.menuOpen);
    }

    /**
     * J5 payload routing: after the onboarding, a push opened from the notification starts the
     * launcher again with the payload the push client hands on (PUSH_RECEIVE_EVENT); the splash
     * and consent hand it to MainActivity, and the main screen opens the pushed article in the
     * article pager.
     */
    @Test
    public void pushPayloadOpensTheArticlePager() throws Exception {
        running.reachMain();
        String url = running.baseUrl + "lokales/hafenfest-lockt-tausende-besucher-id102";
        Intent launch = running.app.getPackageManager().getLaunchIntentForPackage(running.app.getPackageName());
        launch.putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Hafenfest\",\"userdata\":{\"url\":\"" + url + "\"}}");
        running.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch);

        // the consent screen of the new start
        assertTrue(running.tap("Alle akzeptieren"));
        assertTrue("the pushed article opens", running.waitFor(() -> running.fragment(ArticlePagerFragment.class) != null, 15000));
        ArticlePagerFragment pager = running.fragment(ArticlePagerFragment.class);
        assertEquals(url, pager.getArguments().getString("arg_article_url"));
        assertTrue(pager.getArguments().getBoolean("arg_is_pushed"));
        assertFalse("the payload is used once", running.activity.getIntent().hasExtra("push_message_data"));
    }

    /** J6: the tabs are the front page, then the ressorts of the quick menu the user stored, in its order; ids the config lacks are skipped. */
    @Test
    public void tabsFollowTheQuickMenuOrder() throws Exception {
        RunningApp.quickMenu("wirtschaft", "gibtsnicht", "politik");
        running.reachMain();

        ZenreRiaFragment pager = running.fragment(MainFragment.class).zenreRiaFragment;
        assertTrue(running.waitFor(() -> pager.adapter != null && pager.adapter.getCount() == 3, 10000));
        assertEquals(Arrays.asList("Start", "Wirtschaft", "Politik"), texts(pager.tabStrip));
    }

    /**
     * J6 rules, ticker and local edition: with the config's ticker on, the quick menu's "ticker"
     * becomes a ticker tab; with a stored location, its "lokales" becomes the tab of the local
     * ressort, which loads that ressort's list.
     */
    @Test
    public void tickerAndLocalEditionTabsFollowConfigAndLocation() throws Exception {
        AppPreferences.INSTANCE.setLocation("os", "Osnabrück");
        RunningApp.quickMenu("ticker", "lokales");
        running.reachMain();

        ZenreRiaFragment pager = running.fragment(MainFragment.class).zenreRiaFragment;
        assertTrue(running.waitFor(() -> pager.adapter != null && pager.adapter.getCount() == 3, 10000));
        assertEquals(Arrays.asList("Start", "Ticker", "Osnabrück"), texts(pager.tabStrip));
        assertEquals(app.ressort.RessortType.TICKER, pager.adapter.items.get(1).type);
        assertEquals(app.ressort.RessortType.LOCATION, pager.adapter.items.get(2).type);

        assertTrue(running.tapClickable("Osnabrück"));
        assertTrue("the local tab shows the local ressort " + running.texts(), running.waitForText("Rathaus bekommt neues Dach"));
    }

    /**
     * J6 rules, tooltips and rating: the config's "quickNavi" tooltip is the pager tooltip's text;
     * the pager tooltip shows once the front page is laid out and a tap on it dismisses it for good;
     * then a page whose key the config's tooltips name shows its own tooltip; and a logged-in user
     * whose usage time passed the config's rating time gets the rating dialog when an article closes.
     */
    @Test
    public void configTooltipsAndRatingDialogAfterUsageTime() throws Exception {
        com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule preferences = running.app.getComponent().getSharedPreferencesModule();
        // the user logged in 1000 s ago
        preferences.putBooleanSynchronously("is_user_logged_in_key", true);
        preferences.putLongSynchronously("first_login_timestamp_key", util.UrlUtils.currentTime() - 1000);
        running.reachMain();

        ZenreRiaFragment pager = running.fragment(MainFragment.class).zenreRiaFragment;
        assertTrue(running.waitFor(() -> pager.adapter != null && "start".equals(pager.presenter.currentPageKey), 10000));
        assertEquals("the pager tooltip's text", "Ihr Schnellmenü", pager.tooltipInfoText.getText().toString());
        // the pager tooltip shows 2 s after the front page was laid out; its tap dismisses it for good
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue("the pager tooltip shows", running.waitFor(() -> pager.tooltipLabel.getVisibility() == View.VISIBLE, 3000));
        assertTrue(running.tapClickable("Ihr Schnellmenü"));
        assertEquals(View.GONE, pager.tooltipLabel.getVisibility());
        assertTrue(preferences.getBooleanSynchronously("RessortPager.Tooltip.Done", false));
        // the page's tooltip follows 2 s later
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue("the front page's tooltip shows", running.waitFor(() -> pager.tooltipLabel.getVisibility() == View.VISIBLE, 3000));
        assertEquals("Hier stehen die wichtigsten Nachrichten", pager.tooltipInfoText.getText().toString());

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(running.tapClickable("Neue Radwege in der Innenstadt"));
        assertTrue(running.waitFor(() -> running.fragment(ArticlePagerFragment.class) != null, 10000));
        running.activity.onBackPressed();
        assertTrue("the rating dialog shows", running.waitFor(() -> running.fragment(rating.RatingDialogFragment.class) != null, 10000));
        assertEquals("Gefällt Ihnen die App?", running.fragment(rating.RatingDialogFragment.class).getArguments().getString("bundle_extra_h1"));
    }

    /**
     * J7: the front page shows the server's teasers; a pull to refresh reloads the list from the
     * server; a tapped teaser opens the article pager on that article (a publisher without
     * paywall: behind an active paywall the tap shows the paywall instead, job J20).
     */
    @Test
    public void frontPageShowsRefreshesAndOpensTeasers() throws Exception {
        running.reachMain();
        assertNotNull(running.find("Hafenfest lockt tausende Besucher"));

        running.write("ece_frontpage.json", "{\"ressorts\": [{\"id\": \"ece_frontpage\", \"title\": \"Start\", \"articles\": ["
                + "{\"articleId\": 103, \"ampLink\": \"BASE/artikel/103\", \"title\": \"Brücke wird saniert\"},"
                + "{\"articleId\": 101, \"ampLink\": \"BASE/artikel/101\", \"title\": \"Neue Radwege in der Innenstadt\"}]}]}");
        SwipeRefreshLayout refresh = frontPage().swipeRefreshLayout;
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue("the pulled list shows", running.waitForText("Brücke wird saniert"));
        assertTrue(running.waitFor(() -> !refresh.isRefreshing(), 5000));
        assertNull(running.find("Hafenfest lockt tausende Besucher"));

        // the user reads the list for a moment: the list drops taps within a second of the last one
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(running.tapClickable("Brücke wird saniert"));
        assertTrue("the teaser opens the article pager " + running.texts(), running.waitFor(() -> running.fragment(ArticlePagerFragment.class) != null, 10000));
        assertEquals(103, running.fragment(ArticlePagerFragment.class).getArguments().getInt("arg_article_id"));
    }

    /**
     * J7 rules, local box and read marks: the front page's ressort that the config names as
     * localBoxHomeId shows the local box (headline and the stored edition) before its teasers; a
     * teaser the user has read is dimmed once the article closes, and a read article the server
     * labels "update" counts as unread again.
     */
    @Test
    public void frontPageLocalBoxAndReadMarks() throws Exception {
        running.write("ece_frontpage.json", "{\"ressorts\": [{\"id\": \"ece_frontpage\", \"title\": \"Start\", \"articles\": ["
                + "{\"articleId\": 101, \"ampLink\": \"BASE/artikel/101\", \"title\": \"Neue Radwege in der Innenstadt\"},"
                + "{\"articleId\": 102, \"ampLink\": \"BASE/artikel/102\", \"title\": \"Hafenfest lockt tausende Besucher\", \"labels\": [{\"title\": \"update\"}]}]},"
                + "{\"id\": \"lokales\", \"title\": \"Lokales\", \"articles\": ["
                + "{\"articleId\": 105, \"ampLink\": \"BASE/artikel/105\", \"title\": \"Rathaus bekommt neues Dach\"}]}]}");
        AppPreferences.INSTANCE.setLocation("os", "Osnabrück");
        // read in an earlier session, since updated
        AppPreferences.INSTANCE.markArticleRead(102);
        running.reachMain();

        List<String> texts = running.texts();
        assertTrue("the local box shows " + texts, texts.contains("Aus Ihrer Region") && texts.contains("Osnabrück"));
        assertTrue(texts.indexOf("Osnabrück") < texts.indexOf("Rathaus bekommt neues Dach"));
        assertFalse("no plain title for the local ressort", texts.contains("Lokales"));
        assertEquals(1.0f, running.find("Hafenfest lockt tausende Besucher").getAlpha(), 0.001f);
        assertFalse(AppPreferences.preferences.getBooleanSynchronously("article_read_key102", Boolean.FALSE));

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(running.tapClickable("Neue Radwege in der Innenstadt"));
        assertTrue(running.waitFor(() -> running.fragment(ArticlePagerFragment.class) != null, 10000));
        running.activity.onBackPressed();
        assertTrue("the read teaser is dimmed", running.waitFor(() -> running.find("Neue Radwege in der Innenstadt") != null
                && running.find("Neue Radwege in der Innenstadt").getAlpha() < 1.0f, 10000));
        assertEquals(1.0f, running.find("Rathaus bekommt neues Dach").getAlpha(), 0.001f);
    }

    /**
     * J7 local box, an edition picked on the main screen: with ressort headlines of version 2 the
     * front page's local box lists the local editions; the one picked is stored as the location and
     * the tabs load again, the local tab now showing the picked edition's ressort.
     */
    @Test
    public void localEditionPickedInTheFrontPagesLocalBox() throws Exception {
        serveConfig(running.read("config.json").replace("\"localBoxHomeId\"", "\"layout\": [{\"ressortHeadlineVersion\": 2}], \"localBoxHomeId\""));
        AppPreferences.INSTANCE.setLocation("os", "Osnabrück");
        RunningApp.quickMenu("lokales");
        running.reachMain();
        ZenreRiaFragment pager = running.fragment(MainFragment.class).zenreRiaFragment;
        assertTrue(running.waitFor(() -> pager.adapter != null && pager.adapter.getCount() == 2, 10000));
        assertEquals(Arrays.asList("Start", "Osnabrück"), texts(pager.tabStrip));

        assertTrue("the local box shows the stored edition", running.tapClickableIn(frontPage().getView(), "Osnabrück"));
        android.widget.ListView editions = (android.widget.ListView) ((ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        org.robolectric.Shadows.shadowOf(editions).performItemClick(1);
        assertTrue("the tabs load again " + texts(pager.tabStrip), running.waitFor(() -> Arrays.asList("Start", "Lokalausgabe Nord").equals(texts(pager.tabStrip)), 10000));
        assertEquals("nord", AppPreferences.INSTANCE.getLocationId());
    }

    /**
     * J7 rules, the ressort FAB: on a ressort's tab the FAB menu offers push for the ressort's
     * channel and the quick menu; the quick-menu button takes the ressort out of the stored quick
     * menu and then offers to add it; the push button asks first, and with push switched off (skipped
     * in the onboarding) yes leads to the push opt-in screen.
     */
    @Test
    public void ressortFabOffersPushAndQuickMenuForTheShownRessort() throws Exception {
        RunningApp.quickMenu("politik");
        running.reachMain();
        MainFragment main = running.fragment(MainFragment.class);
        assertTrue(running.tapClickable("Politik"));
        assertTrue(running.waitForText("Landtag berät Haushalt"));

        // the config's showActionButtonOnRessort shows the FAB (it stayed hidden while set under another name)
        assertEquals(View.VISIBLE, running.view(R.id.ressortFabFeature).getVisibility());
        running.view(R.id.floatingActionButton_base).performClick();
        assertTrue("the push button names the ressort", running.waitFor(() -> main.welreVan.getVisibility() == View.VISIBLE
                && "Push \"Politik\" aktivieren".equals(main.welreVan.getText().toString()), 5000));
        running.view(R.id.floatingActionButton_quickmenu).performClick();
        running.settle(100);
        assertEquals(new ArrayList<String>(), AppPreferences.INSTANCE.getQuickmenuRessorts());
        assertEquals("\"Politik\" zum Schnellmenü hinzufügen", main.quickMenuFab.getText().toString());

        running.view(R.id.floatingActionButton_push).performClick();
        running.settle(200);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the push question", dialog);
        assertEquals("Wollen Sie Push-Benachrichtigungen zu \"Politik\" erhalten?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("push is off: the opt-in screen opens " + running.texts(), running.waitFor(() -> running.find("Push-Mitteilungen") != null, 10000));
    }

    /**
     * J5 rule, home after a long absence: back in the foreground at least refreshToHome minutes
     * after the app went to the background, the main screen starts anew on the front page and
     * reloads it from the server (a threshold of 0 minutes: the test's clock is the real one).
     */
    @Test
    public void returnAfterRefreshToHomeGoesHome() throws Exception {
        // the process start runs the manifest's providers; Robolectric creates them only when asked
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "de.dk.newsapp.androidx-startup");
        String config = running.read("config.json");
        serveConfig(config.replace("\"refreshToHome\": \"30\"", "\"refreshToHome\": \"0\""));
        running.reachMain();
        MainFragment before = running.fragment(MainFragment.class);

        running.write("ece_frontpage.json", "{\"ressorts\": [{\"id\": \"ece_frontpage\", \"title\": \"Start\", \"articles\": ["
                + "{\"articleId\": 104, \"ampLink\": \"BASE/artikel/104\", \"title\": \"Markt zieht um\"}]}]}");
        background(java.time.Duration.ofSeconds(2));
        assertTrue("the return goes home", running.waitFor(() -> running.fragment(MainFragment.class) != before, 10000));
        assertTrue("and reloads the front page", running.waitForText("Markt zieht um"));
    }

    /**
     * J5 push inbox: a message without a link stays out of the pages of the URL pager. A tapped
     * web message opens the pager on its own page, and the page swiped to marks its own message read.
     */
    @Test
    public void inboxPagerSkipsAMessageWithoutLink() throws Exception {
        InboxMessage second = new InboxMessage("m-b", "Fahrplan B", "", new Date(), "{\"url\": \"" + running.baseUrl + "seite/b\"}");
        PushwooshInbox.addMessage(second);
        PushwooshInbox.addMessage(new InboxMessage("m-a", "Fahrplan A", "", new Date(), "{\"url\": \"" + running.baseUrl + "seite/a\"}"));
        InboxMessage plain = new InboxMessage("m-info", "Nur ein Hinweis", "", new Date(), "{}");
        PushwooshInbox.addMessage(plain);
        running.reachMain();
        running.view(R.id.layout_bell).performClick();
        assertTrue(running.tapClickable("Fahrplan A"));
        assertTrue(running.waitFor(() -> running.fragment(ArticlePagerFragment2.class) != null, 10000));
        ArticlePagerFragment2 pager = running.fragment(ArticlePagerFragment2.class);
        assertEquals(running.baseUrl + "seite/a", pager.presenter.urls.get(pager.viewPager.getCurrentItem()));

        pager.viewPager.setCurrentItem(1);
        running.settle(500);
        assertTrue(second.isActionPerformed());
        assertFalse(plain.isActionPerformed());
    }

    /** The user leaves the app (every activity stops) and comes back to the top one. */
    private void background(java.time.Duration away) throws Exception {
        org.robolectric.android.controller.ActivityController<?> top = running.controllers.get(running.controllers.size() - 1);
        for (org.robolectric.android.controller.ActivityController<?> controller : running.controllers) {
            try {
                if (controller.get().isFinishing()) {
                    // an activity that finished when it handed on: the system has destroyed it
                    controller.pause().stop().destroy();
                } else if (controller != top) {
                    controller.pause().stop();
                }
            } catch (RuntimeException alreadyStopped) {
                // paused or stopped before
            }
        }
        top.pause().stop();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(away);
        top.restart().resume();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Serves the changed config and loads it again, as the app's start loaded the first one. */
    private void serveConfig(String config) throws Exception {
        running.write("config.json", config);
        com.fenrevia.noz_shz.App.config = null;
        helper.ThreadingHelper.getConfigResortUseCase(running.app).fetchConfig().blockingFirst();
    }

    private RessortFragment frontPage() {
        for (Fragment fragment : all(running.fragment(MainFragment.class).getChildFragmentManager().getFragments())) {
            if (fragment instanceof RessortFragment && fragment.isResumed()) {
                return (RessortFragment) fragment;
            }
        }
        throw new AssertionError("no ressort list");
    }

    private static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : fragments) {
            found.add(fragment);
            if (fragment.isAdded()) {
                found.addAll(all(fragment.getChildFragmentManager().getFragments()));
            }
        }
        return found;
    }

    /** One display frame: the clock moves on 16 ms (animations step) and the drawer settles as drawing would. */
    private static boolean frame(View view) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        view.computeScroll();
        return true;
    }

    private static List<String> texts(View view) {
        List<String> lines = new ArrayList<>();
        if (view instanceof TextView) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lines;
    }
}
