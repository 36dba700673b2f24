package screens;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.web.NewsWebViewClient;
import article.ArticleFragment;
import article.ArticlePagerFragment2;
import de.dk.newsapp.R;
import features.FeatureFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article jobs: the article pager opened from a teaser (J8), the URL pager (J9) and the
 * article page's web view (J10), each reached from the start as a user gets there.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {
    private static final String FIRST = "Neue Radwege in der Innenstadt";
    private static final String SECOND = "Hafenfest lockt tausende Besucher";

    @Rule public final RunningApp running = new RunningApp();

    /** J8: a teaser opens its article in the pager; a swipe shows the next one, marks it read; share shares it. */
    @Test
    public void teaserOpensArticlePagerThatSwipesTracksAndShares() throws Exception {
        running.reachMain();
        assertTrue(running.tapTeaser(FIRST));
        ArticlePagerFragment pager = waitForPager();
        assertEquals("1 von 4", pager.headerTitle.getText().toString());
        assertEquals(running.baseUrl + "artikel/101", currentPage(pager).trackingScreenId);

        pager.viewPager.setCurrentItem(2);
        running.settle(300);
        assertEquals("2 von 4", pager.headerTitle.getText().toString());
        assertEquals(running.baseUrl + "artikel/102", currentPage(pager).trackingScreenId);
        // read marks go to the preferences AppPreferences holds (resolved once per process)
        assertTrue(app.login.AppPreferences.preferences.getBooleanSynchronously("article_read_key102", false));

        pager.headerButtonShare.performClick();
        Intent chooser = shadowOf(running.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.example.org/hafenfest-id102", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** J8 paywall gate: with the paywall active and no entitlement, a paid teaser shows the paywall, not the article. */
    @Test
    public void paidTeaserWithoutEntitlementShowsPaywall() throws Exception {
        running.paywallOn();
        running.reachMain();
        assertTrue(running.tapTeaser(FIRST));
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) != null, 10000));
        running.settle(500);
        assertNull(running.fragment(ArticlePagerFragment.class));
        assertNotNull(running.find("Jetzt kaufen"));
    }

    /**
     * J8 swipe tooltip: the pager counts the pages its web views finish loading; the third brings
     * the swipe tooltip, 2 s later.
     */
    @Test
    public void thirdLoadedPageBringsTheSwipeTooltip() throws Exception {
        running.write("ece_frontpage.json", "{\"ressorts\": [{\"id\": \"ece_frontpage\", \"title\": \"Start\", \"articles\": ["
                + "{\"articleId\": 101, \"ampLink\": \"BASE/artikel/101\", \"title\": \"" + FIRST + "\"},"
                + "{\"articleId\": 102, \"ampLink\": \"BASE/artikel/102\", \"title\": \"" + SECOND + "\"}]}]}");
        ArticleFragment page = openFirstArticle();
        ArticlePagerFragment pager = running.fragment(ArticlePagerFragment.class);
        assertEquals("both articles' pages loaded", 2, pagesFinishLoading(pager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, pager.tooltipLabel.getVisibility());

        // a link the page follows without a tap loads in the page itself
        String next = running.baseUrl + "artikel/101-seite2";
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, request(next));
        page.webView.getWebViewClient().onPageFinished(page.webView, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, pager.tooltipLabel.getVisibility());
    }

    /** J8 offline header: without a connection the pager shows its header and stops swiping; back online it hides it again. */
    @Test
    public void pagerFollowsConnection() throws Exception {
        running.reachMain();
        assertTrue(running.tapTeaser(FIRST));
        ArticlePagerFragment pager = waitForPager();
        connection(false);
        assertEquals(View.VISIBLE, pager.pagerHeader.getVisibility());
        assertFalse(pager.viewPager.swipeEnabled);
        connection(true);
        assertEquals(View.GONE, pager.pagerHeader.getVisibility());
        assertTrue(pager.viewPager.swipeEnabled);
    }

    /**
     * J8: an article tapped in the home-screen widget (the launcher started with the widget's
     * payload, as the widget provider starts it, once the onboarding is done) opens in the pager
     * and is loaded with the widget's referrer.
     */
    @Test
    public void widgetArticleOpensWithWidgetReferrer() throws Exception {
        Intent launch = running.app.getPackageManager().getLaunchIntentForPackage(running.app.getPackageName());
        launch.setAction("com.fenrevia.noz_shz.widget.articleClickAction");
        launch.putExtra("widget_open_article_arg", "{\"label\": \"Start\", \"ressortIdentifier\": \"ece_frontpage\", "
                + "\"article\": {\"articleId\": 102, \"ampLink\": \"" + running.baseUrl + "artikel/102\", \"title\": \"" + SECOND + "\"}}");
        running.reachMain();
        running.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch);
        running.waitFor(() -> running.find("Alle akzeptieren") != null || running.fragment(ArticlePagerFragment.class) != null, 10000);
        if (running.find("Alle akzeptieren") != null) {
            running.tap("Alle akzeptieren");
        }
        ArticlePagerFragment pager = waitForPager();
        assertEquals("2 von 4", pager.headerTitle.getText().toString());
        assertEquals(running.baseUrl + "artikel/102?r=android-widget", currentPage(pager).trackingScreenId);
    }

    /** J9: a link of an article page to another page of the site opens the URL pager over the main screen. */
    @Test
    public void siteLinkOpensUrlPager() throws Exception {
        ArticleFragment page = openFirstArticle();
        String link = running.baseUrl + "service/impressum";
        userFollowsLink(page, link);
        assertTrue(running.waitFor(() -> running.fragment(ArticlePagerFragment2.class) != null, 10000));
        ArticlePagerFragment2 urlPager = running.fragment(ArticlePagerFragment2.class);
        assertEquals(link, urlPager.getArguments().getString("arg_url"));
        assertTrue(running.waitFor(() -> urlPager.viewPager.getAdapter() != null && urlPager.viewPager.getAdapter().getCount() == 1, 10000));

        urlPager.shareButton.performClick();
        Intent chooser = shadowOf(running.activity).getNextStartedActivity();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * J10 link routing: a link of another site opens in the browser; a link to an article of the
     * app asks for its article data and opens it in the article pager; a link the page follows
     * without a tap loads in the page itself.
     */
    @Test
    public void webViewRoutesExternalAndArticleLinks() throws Exception {
        ArticleFragment page = openFirstArticle();
        String redirect = running.baseUrl + "artikel/101-seite2";
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, request(redirect));
        assertEquals(redirect, shadowOf(page.webView).getLastLoadedUrl());

        String external = "https://www.example.org/anderswo";
        userFollowsLink(page, external);
        Intent browser = shadowOf(running.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(external, browser.getDataString());

        // a site whose name only ends with the page's host is another site
        String lookalike = "https://www.notexample.org/anderswo";
        new NewsWebViewClient(page, page, FeatureFlags.BASE_URL, "", "https://www.example.org/artikel/1", false, false, true, page.presenter)
                .shouldOverrideUrlLoading(page.webView, request(lookalike));
        assertEquals(lookalike, shadowOf(running.activity).getNextStartedActivity().getDataString());

        String linked = running.baseUrl + "artikel/stadtrat-id204";
        running.write("artikel/stadtrat-id204/newsapp/json", "{\"article\": {\"articleId\": 204, \"ampLink\": \"" + linked
                + "\", \"title\": \"Stadtrat tagt\", \"paid\": false}}");
        userFollowsLink(page, linked);
        assertTrue(tree(), running.waitFor(() -> running.fragment(ArticlePagerFragment.class) != null
                && linked.equals(running.fragment(ArticlePagerFragment.class).getArguments().getString("arg_article_url")), 10000));
    }

    /** J10 paywall forwarding: a link to a paid article goes to the paywall, which stays in force. */
    @Test
    public void linkToPaidArticleIsForwardedToPaywall() throws Exception {
        ArticleFragment page = openFirstArticle();
        String linked = running.baseUrl + "artikel/stadtrat-id205";
        running.write("artikel/stadtrat-id205/newsapp/json", "{\"article\": {\"articleId\": 205, \"ampLink\": \"" + linked
                + "\", \"title\": \"Stadtrat tagt\", \"paid\": true}}");
        running.paywallOn();
        int pagers = fragments(ArticlePagerFragment.class);
        userFollowsLink(page, linked);
        assertTrue(tree(), running.waitFor(() -> running.fragment(Screen1Fragment.class) != null, 10000));
        assertEquals(pagers, fragments(ArticlePagerFragment.class));
    }

    /**
     * J10 paywall forwarding in a paywall page: its links go to the paywall screen and the page
     * closes. No screen of the app builds a paywall page yet, so the client is made here as the
     * article page makes its own, with the paywall flag set.
     */
    @Test
    public void paywallPageForwardsItsLinksToPaywall() throws Exception {
        ArticleFragment page = openFirstArticle();
        paywallPageClient(page).shouldOverrideUrlLoading(page.webView, request("/abo/angebote"));
        assertTrue(tree(), running.waitFor(() -> running.fragment(Screen1Fragment.class) != null, 10000));
        assertEquals(FeatureFlags.BASE_URL + "abo/angebote", running.fragment(Screen1Fragment.class).getArguments().getString("articleId"));
        assertNull(running.fragment(ArticlePagerFragment.class));
    }

    /** J10 paywall page, its ressort link ("newsapp://" and a ressort id): the page closes and the main screen shows the ressort. */
    @Test
    public void paywallPageRessortLinkShowsTheRessort() throws Exception {
        running.write("politik.json", "{\"ressorts\": [{\"id\": \"politik\", \"title\": \"Politik\", \"articles\": ["
                + "{\"articleId\": 106, \"ampLink\": \"BASE/artikel/106\", \"title\": \"Landtag berät Haushalt\"}]}]}");
        ArticleFragment page = openFirstArticle();
        paywallPageClient(page).shouldOverrideUrlLoading(page.webView, request("newsapp://politik"));
        assertTrue(tree(), running.waitForText("Landtag berät Haushalt"));
        assertNull(running.fragment(ArticlePagerFragment.class));
    }

    /**
     * J10 auth cookie and fullscreen video: every page of the site the web view starts gets the
     * consent's auth id (the one the onboarding stored and gave the consent library) as its cookie,
     * a page of another site does not; a video
     * of the page that enters full screen hides the page and shows the video in the page's
     * container, asks the page (JavaScript on) to report the video's end, and that report
     * brings the page back. Nothing handed the page's web view a chrome client before.
     */
    @Test
    public void webViewGetsAuthCookieAndPlaysVideoFullscreen() throws Exception {
        ArticleFragment page = openFirstArticle();
        String authId = App.instance.getComponent().getSharedPreferencesModule().getStringSynchronously("generated_random_auth_id", null);
        assertNotNull(authId);
        String before = shadowOf(page.webView).getLastEvaluatedJavascript();
        page.webView.getWebViewClient().onPageStarted(page.webView, "https://www.example.org/anderswo", null);
        assertEquals(before, shadowOf(page.webView).getLastEvaluatedJavascript());
        page.webView.getWebViewClient().onPageStarted(page.webView, running.baseUrl + "artikel/101", null);
        assertEquals("document.cookie = \"authId=" + authId + "\";", shadowOf(page.webView).getLastEvaluatedJavascript().trim());

        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        assertNotNull("the article's web view has no chrome client", chrome);
        FrameLayout video = new FrameLayout(running.activity);
        SurfaceView surface = new SurfaceView(running.activity);
        surface.setFocusable(true);
        surface.setFocusableInTouchMode(true);
        video.addView(surface);
        surface.requestFocus();
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup fullscreen = page.getView().findViewById(R.id.article_fullscreen);
        assertEquals(View.INVISIBLE, page.contentView.getVisibility());
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        assertEquals(fullscreen, video.getParent());
        assertTrue(video.getFocusedChild() + " " + shadowOf(page.webView).getLastLoadedUrl(), shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:"));

        // the page reports the video's end through the web view's JavaScript object
        Object bridge = shadowOf(page.webView).getJavascriptInterface("_VideoEnabledWebView");
        java.lang.reflect.Method notifyVideoEnd = bridge.getClass().getMethod("notifyVideoEnd");
        notifyVideoEnd.setAccessible(true);
        notifyVideoEnd.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.contentView.getVisibility());
        assertEquals(View.INVISIBLE, fullscreen.getVisibility());
        assertNull(video.getParent());
        assertTrue(hidden[0]);
    }

    // --- the way there ---

    private ArticleFragment openFirstArticle() throws Exception {
        running.reachMain();
        assertTrue(running.tapTeaser(FIRST));
        return currentPage(waitForPager());
    }

    private ArticlePagerFragment waitForPager() throws InterruptedException {
        assertTrue(tree(), running.waitFor(() -> {
            ArticlePagerFragment pager = running.fragment(ArticlePagerFragment.class);
            return pager != null && pager.adapter != null && pager.adapter.getPage() instanceof ArticleFragment;
        }, 10000));
        return running.fragment(ArticlePagerFragment.class);
    }

    private static ArticleFragment currentPage(ArticlePagerFragment pager) {
        return (ArticleFragment) pager.adapter.getPage();
    }

    /** The web client an article page would make for a paywall page (no screen of the app makes one yet). */
    private static NewsWebViewClient paywallPageClient(ArticleFragment page) {
        return new NewsWebViewClient(page, page, FeatureFlags.BASE_URL, "", page.trackingScreenId, false, true, true, page.presenter);
    }

    /** The web views of the pager's article pages report that their page finished loading; returns how many pages. */
    private static int pagesFinishLoading(ArticlePagerFragment pager) {
        int pages = 0;
        for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ArticleFragment) {
                WebView webView = ((ArticleFragment) fragment).webView;
                webView.getWebViewClient().onPageFinished(webView, ((ArticleFragment) fragment).trackingScreenId);
                pages++;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return pages;
    }

    /** The system reports the connection as it changes (Wi-Fi on, or none). */
    private void connection(boolean connected) throws InterruptedException {
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        change.putExtra("networkInfo", ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        running.app.sendBroadcast(change);
        running.settle(200);
    }

    /** The user touches the page, then taps a link to url. */
    private void userFollowsLink(ArticleFragment page, String url) {
        WebView webView = page.webView;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        webView.dispatchTouchEvent(down);
        down.recycle();
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, request(url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    private int fragments(Class<? extends Fragment> type) {
        return count(((FragmentActivity) running.activity).getSupportFragmentManager().getFragments(), type);
    }

    /** The fragments shown, for the message of a failed wait. */
    private String tree() {
        StringBuilder out = new StringBuilder(running.activity.getClass().getSimpleName()).append(running.texts());
        tree(((FragmentActivity) running.activity).getSupportFragmentManager().getFragments(), "\n  ", out);
        return out.toString();
    }

    private static void tree(List<Fragment> fragments, String indent, StringBuilder out) {
        for (Fragment fragment : fragments) {
            out.append(indent).append(fragment.getClass().getSimpleName()).append(' ').append(fragment.getArguments());
            tree(fragment.getChildFragmentManager().getFragments(), indent + "  ", out);
        }
    }

    private static int count(List<Fragment> fragments, Class<? extends Fragment> type) {
        int n = 0;
        for (Fragment fragment : fragments) {
            n += (type.isInstance(fragment) ? 1 : 0) + count(fragment.getChildFragmentManager().getFragments(), type);
        }
        return n;
    }
}
