package screens;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.login.AppPreferences;
import app.login.SessionManager;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;
import de.dk.newsapp.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer (J11), the search page (J12) and the quick-menu customizing (J13), reached from the
 * start through onboarding, the toolbar's "Menü" and the main screen's "Schnellmenü".
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    @Rule public final RunningApp running = new RunningApp();

    /** The app's start steps again, as on a new start of the process (the fixture's own restart). */
    private void restartApp() throws Exception {
        App.config = null;
        App.sessionDebugState.isConfigLoaded = false;
        running.app.component = new ApplicationComponent(running.app);
        running.app.new Initializer().start();
        assertTrue(running.waitFor(() -> App.sessionDebugState.isConfigLoaded, 10000));
    }

    /** Draws the screen as the display does, so the drawer's slide runs to its end. */
    private void frames() throws Exception {
        for (int i = 0; i < 40; i++) {
            running.draw();
            running.settle(10);
        }
    }

    /** Scrolls a list to its end, as a swipe does. */
    private void scrollToEnd(int listId) throws Exception {
        RecyclerView list = running.view(listId);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        running.settle(100);
    }

    private void search(String term) throws Exception {
        EditText input = running.view(R.id.search_input);
        input.setText(term);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        running.settle(300);
    }

    /** J11: a settings entry of the drawer opens its screen (push channels). */
    @Test
    public void drawerSettingsEntryOpensItsScreen() throws Exception {
        running.reachMain();
        running.openDrawer();
        assertTrue(running.tapClickable("Einstellungen"));
        assertTrue(running.tap("Mitteilungen"));
        assertTrue(running.waitForText("Eilmeldungen"));
    }

    /**
     * J11 with J20: with the paywall on and no entitlement a ressort entry of the drawer stays
     * shut; with the paywall off it opens.
     */
    @Test
    public void drawerRessortOpensOnlyPastThePaywall() throws Exception {
        // A ressort that is no page of the main pager (not in the quick menu) opens as a page of its own.
        running.paywallOn();
        running.reachMain();
        running.openDrawer();
        assertTrue(running.tapClickableIn(running.view(R.id.drawer_container), "Wirtschaft"));
        frames();
        assertNull(running.find("Zurück"));
        DrawerLayout layout = running.view(R.id.drawer_layout);
        assertTrue(layout.isDrawerOpen(running.view(R.id.drawer_container)));

        running.write("config.json", running.read("config.json").replace("\"active\": true", "\"active\": false"));
        restartApp();
        assertTrue(running.tapClickableIn(running.view(R.id.drawer_container), "Wirtschaft"));
        frames();
        assertFalse(layout.isDrawerOpen(running.view(R.id.drawer_container)));
        assertTrue(running.waitForText("Zurück"));
        assertTrue(running.texts().contains("Wirtschaft"));
    }

    /** J11: the meta links leave the drawer: feedback as a mail intent, another link as an in-app web page. */
    @Test
    public void metaLinksSendFeedbackMailAndOpenWebPage() throws Exception {
        running.reachMain();
        running.openDrawer();
        assertTrue(running.tap("Feedback"));
        Intent mail = shadowOf(running.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"leser@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback zur App", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        scrollToEnd(R.id.ressorts_recyclerview);
        assertTrue(running.tap("Impressum"));
        running.settle(500);
        Fragment page = running.fragment(article.ArticlePagerFragment2.class);
        assertEquals(running.baseUrl + "impressum.html", page.getArguments().getString("arg_url"));
    }

    /** J12: a search from the drawer shows the server's results (baseUrl + search + apiPostfix). */
    @Test
    public void searchShowsTheServersResults() throws Exception {
        running.reachMain();
        running.openDrawer();
        search("wetter");
        assertTrue(running.waitForText("Suche: wetter"));
        assertTrue(running.waitForText("Wetter am Wochenende"));
    }

    /** J11: the search term "switchToDebugConfig" stores the switch; the next start loads config_test.json. */
    @Test
    public void debugConfigSwitchLoadsTheTestConfig() throws Exception {
        running.reachMain();
        running.openDrawer();
        search("switchToDebugConfig");
        assertEquals("Enable Debug Config. Please restart App", ShadowToast.getTextOfLatestToast());
        assertNull(running.fragment(com.fenrevia.noz_shz.presentation.page.singleressort.SingleRessortFragment.class));

        restartApp();
        assertEquals("Politik (Test)", App.config.menuRessorts.get(1).title);
    }

    /** J13: a ressort added in the quick-menu screen is stored in order and shown among the tabs. */
    @Test
    public void quickMenuStoresTheOrderAndTheTabsUseIt() throws Exception {
        running.reachMain();
        assertTrue(running.tap("Schnellmenü"));
        assertTrue(running.waitForText("Ihr Schnellmenü"));
        List<String> stored = new ArrayList<>(AppPreferences.INSTANCE.getQuickmenuRessorts());
        assertTrue(running.tapClickable("Politik"));
        running.settle(300);
        assertTrue(running.tap("Speichern"));
        running.settle(1000);
        stored.add("politik");
        assertEquals(stored, AppPreferences.INSTANCE.getQuickmenuRessorts());
        assertNull(running.find("Ihr Schnellmenü"));
        assertTrue(running.waitForText("Politik"));
    }

    /**
     * J11 rules of the drawer's header and lists: a user logged in (through the paywall's login)
     * is greeted by name instead of the login and register labels, the subscription entry shows
     * only then, and a config without search hides the search field; the logout entry ends the
     * connector's session and the drawer shows the login labels again (it threw NoSuchMethodError in viewModelScope while lifecycle-viewmodel-ktx
     * 2.6.2 stood beside lifecycle-viewmodel 2.9.4).
     */
    @Test
    public void drawerShowsLoginStateAndOnlyConfiguredEntries() throws Exception {
        running.paywallOn();
        running.write("config.json", running.read("config.json").replace("\"search\": \"suche\",", ""));
        restartApp();
        running.reachMain();
        running.openLogin("Neue Radwege in der Innenstadt");
        assertTrue(running.logIn("anna@example.org", "geheim"));
        running.openDrawer();
        assertTrue(running.waitForText("Hallo anna"));
        assertNull(running.find("Anmelden"));
        assertNull(running.find("Registrierung"));
        assertEquals(View.INVISIBLE, running.view(R.id.search_input).getVisibility());
        assertTrue(running.tapClickable("Einstellungen"));
        assertTrue(running.waitForText("Mein Abo"));

        // Logout: the session ends, the drawer loads the config again and shows the login labels.
        scrollToEnd(R.id.settings_recyclerview);
        assertTrue(running.tap("Logout"));
        assertTrue(running.waitForText("Anmelden"));
        assertNull(running.find("Hallo anna"));
        assertFalse(App.instance.getComponent().getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key"));
        assertNull(SessionManager.getC1().getUserModel().getSessionId());
    }
    /**
     * J11 with J22: the drawer's login label opens the login page, with the drawer put away while
     * it shows; the login closes the page (it stayed behind the open drawer before) and the drawer
     * comes back, greeting the user; the main screen shown anew opens no login again.
     */
    @Test
    public void drawerLoginLabelOpensTheLogin() throws Exception {
        running.reachMain();
        running.openDrawer();
        assertTrue(running.tap("Anmelden"));
        assertTrue(running.waitFor(() -> running.fragment(LoginFragment.class) != null && running.fragment(LoginFragment.class).isResumed(), 10000));
        DrawerLayout layout = running.view(R.id.drawer_layout);
        assertFalse(layout.isDrawerOpen(running.view(R.id.drawer_container)));
        assertTrue("the login page closes", running.logIn("leser@example.org", "geheim"));
        assertTrue(layout.isDrawerOpen(running.view(R.id.drawer_container)));
        assertTrue(running.waitForText("Hallo leser"));

        // a settings page over the main screen closes: the main screen's view is made anew and
        // doesn't open the login again
        assertTrue(running.tapClickable("Einstellungen"));
        assertTrue(running.tapClickable("Systeminfo"));
        assertTrue(running.tap("Schließen"));
        assertTrue(running.waitForText("Hallo leser"));
        assertNull(running.fragment(LoginFragment.class));
    }

    /**
     * J11 register page and privacy entry: the register label opens the paywall's register page
     * in the app's URL pager; the privacy entry of the meta links (trackingOptOut), with the
     * consent layer on, opens the consent screen at its privacy manager (not the first-start
     * message), whose choice is applied and closes it again.
     */
    @Test
    public void registerAndPrivacyEntriesReachTheirPages() throws Exception {
        running.reachMain();
        running.openDrawer();
        assertTrue(running.tap("Registrierung"));
        running.settle(500);
        Fragment page = running.fragment(article.ArticlePagerFragment2.class);
        assertEquals(running.baseUrl + "registrierung.html", page.getArguments().getString("arg_url"));
        running.activity.onBackPressed();
        running.settle(500);
        assertNull(running.fragment(article.ArticlePagerFragment2.class));

        running.openDrawer();
        assertTrue(running.tapClickable("Datenschutz"));
        assertTrue(running.waitForText("Reject"));
        assertNull(running.find("Alle akzeptieren"));
        assertEquals("source_action_value_menu", running.fragment(com.fenrevia.noz_shz.ConsentFragment.class).getArguments().getString("source_action_id"));
        assertTrue(running.tap("Reject"));
        assertTrue(running.waitFor(() -> running.fragment(com.fenrevia.noz_shz.ConsentFragment.class) == null, 10000));
        assertTrue(com.google.android.gms.analytics.GoogleAnalytics.getInstance(running.app).getAppOptOut());
    }

    /**
     * J12 ticker page and empty search: the drawer's ticker entry (shown with the ticker on)
     * opens a page that loads the config's ticker list (not the entry's url); a search that
     * finds nothing shows the empty row.
     */
    @Test
    public void tickerPageLoadsTheConfigsTickerAndEmptySearchSaysSo() throws Exception {
        running.write("suche.json", "{\"ressorts\": []}");
        // the ticker is no tab of the main pager, so its entry opens a page of its own
        RunningApp.quickMenu();
        running.reachMain();
        running.openDrawer();
        assertTrue(running.tapClickableIn(running.view(R.id.drawer_container), "Ticker"));
        frames();
        assertTrue(String.valueOf(running.texts()), running.waitForText("Blitzer an der B68"));
        assertTrue(running.fragment(com.fenrevia.noz_shz.presentation.page.singleressort.SingleRessortFragment.class) != null);

        running.openDrawer();
        search("gibtsnicht");
        assertTrue(running.waitForText("Suche: gibtsnicht"));
        assertTrue(String.valueOf(running.texts()), running.waitForText("Keine Artikel gefunden."));
    }
}
