package screens;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.inbox.InboxExtensionFragment;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.devicelimit.DevicelimitFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.purchase.PurchaseFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.tags.TagsBundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.login.AppUtils;
import app.login.ChannelSubscriptionManager;
import app.login.SessionManager;
import app.welrevan.MainViewModel;
import de.dk.newsapp.R;
import helper.ThreadingHelper;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The push jobs (J19: push channels and the push inbox) and the paywall jobs (J20 access check,
 * J21 first paywall screen, J22 login, J23 purchase, J24 device limit), reached from the start as
 * a user gets there. The paywall stays in force throughout: the connector grants no entitlement,
 * logged in or not, and the billing client answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndPaywallJobsTest {
    private static final String PAID = "Bezahlter Artikel";
    private static final String FREE = "Freier Artikel";

    @Rule public final RunningApp running = new RunningApp();

    @Before
    public void paywallOn() throws Exception {
        running.paywallOn();
    }

    /** J19: the push screen's "Weiter" subscribes the default channel and opens the channels; a switch unsubscribes and subscribes again, synced with the push tag. */
    @Test
    public void pushChannelsSubscribeUnsubscribeAndSync() throws Exception {
        running.launch();
        assertTrue(running.tap("Weiter"));
        assertTrue(running.tap("Alle akzeptieren"));
        assertTrue(running.waitForText("Ihre Region"));
        assertTrue(running.tap("Weiter"));
        assertTrue(running.waitForText("Überspringen"));
        assertTrue(running.tap("Weiter"));
        assertTrue(running.waitForText("Eilmeldungen"));
        assertNotNull(running.fragment(NotificationFragment.class));
        SwitchCompat channel = (SwitchCompat) running.find("Eilmeldungen");
        assertTrue(running.waitFor(() -> channel.isChecked(), 10000));
        assertEquals(Collections.singletonList("eilmeldungen"), tag());
        assertEquals(Collections.singletonList("eilmeldungen"), stored());

        channel.performClick();
        assertTrue(running.waitFor(() -> stored().isEmpty(), 10000));
        assertEquals(Collections.emptyList(), tag());
        assertFalse(((SwitchCompat) running.find("Eilmeldungen")).isChecked());

        ((SwitchCompat) running.find("Eilmeldungen")).performClick();
        assertTrue(running.waitFor(() -> stored().size() == 1, 10000));
        assertEquals(Collections.singletonList("eilmeldungen"), tag());
    }

    /** J19: the inbox bell on main opens the push inbox, which lists the messages it holds. */
    @Test
    public void inboxBellListsTheMessages() throws Exception {
        PushwooshInbox.addMessage(new InboxMessage("m-sturm", "Sturmwarnung für die Küste", "Bitte Fenster schließen.",
                new Date(), "{\"url\": \"" + running.baseUrl + "artikel/101\"}"));
        reachMain();
        running.view(R.id.layout_bell).performClick();
        assertTrue(running.waitForText("Sturmwarnung für die Küste"));
        assertNotNull(running.fragment(InboxExtensionFragment.class));
        assertNotNull(running.find("Bitte Fenster schließen."));
    }

    /**
     * J19 inbox rules: the bell's badge counts the unread messages; tapping a message marks it
     * read (the badge goes) and opens its article behind the paywall check, so with no
     * entitlement the paywall shows.
     */
    @Test
    public void inboxBadgeCountsUnreadAndAMessageOpensBehindThePaywall() throws Exception {
        PushwooshInbox.addMessage(new InboxMessage("m-hafen", "Hafenfest verlängert", "Bis Sonntag.",
                new Date(), "{\"url\": \"" + running.baseUrl + "artikel/101\"}"));
        reachMain();
        TextView badge = running.view(R.id.bell_badge);
        assertTrue(running.waitFor(() -> badge.getVisibility() == View.VISIBLE, 10000));
        int unread = Integer.parseInt(badge.getText().toString());
        assertTrue(unread >= 1);
        running.view(R.id.layout_bell).performClick();
        assertTrue(running.waitForText("Hafenfest verlängert"));
        View row = running.find("Hafenfest verlängert");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) != null, 10000));
        assertNull(running.fragment(ArticlePagerFragment.class));
        if (unread == 1) {
            assertEquals(View.GONE, badge.getVisibility());
        } else {
            assertEquals(String.valueOf(unread - 1), badge.getText().toString());
        }
    }

    /**
     * J20: with the paywall active and no entitlement, a paid article shows the paywall, not the
     * article. The access check the main screen runs for the audio widget at each drawer load (a
     * step that is no article and no ressort) neither breaks the start nor shows the paywall.
     */
    @Test
    public void paidArticleShowsPaywallAndTheWidgetCheckShowsNone() throws Exception {
        reachMain();
        running.settle(1000);
        assertNull(running.fragment(Screen1Fragment.class));
        assertTrue(running.tapTeaser(PAID));
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) != null, 10000));
        running.settle(500);
        assertNull(running.fragment(ArticlePagerFragment.class));
    }

    /** J21: the first paywall screen shows the config's paywall texts and offers login, registration and purchase; "Schließen" closes it. */
    @Test
    public void paywallFirstScreenShowsConfigTextsAndCloses() throws Exception {
        serveScreen1("\"btn2\": \"Kostenlos registrieren\", \"btn2Active\": true, \"btn3\": \"Plus abonnieren\", \"btn3Active\": true");
        Screen1Fragment paywall = openPaywall();
        assertTrue(running.waitForText("Weiterlesen mit Plus"));
        assertNotNull(running.find("Alle Artikel der Region."));
        assertNotNull(running.find("Einloggen"));
        assertNotNull(running.find("Kostenlos registrieren"));
        assertNotNull(running.find("Plus abonnieren"));
        paywall.closeButton.performClick();
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) == null, 10000));
        assertTrue(running.waitForText(PAID));
    }

    /**
     * J20, J21: after the paywall closes, by "Schließen" or by the back key, the next teaser tap
     * reaches the access check again and the paywall shows again.
     */
    @Test
    public void paywallShowsAgainAfterItWasClosed() throws Exception {
        serveScreen1("\"btn2Active\": false, \"btn3Active\": false");
        openPaywall();
        assertTrue(running.tap("Schließen"));
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) == null, 10000));
        assertTrue(running.tapTeaser(PAID));
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) != null && running.fragment(Screen1Fragment.class).isResumed(), 10000));
        running.activity.onBackPressed();
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) == null, 10000));
        assertTrue(running.tapTeaser(PAID));
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) != null, 10000));
        assertNull(running.fragment(ArticlePagerFragment.class));
    }

    /** J21 rules: an inactive button is hidden; the purchase button needs a label as well as its flag. */
    @Test
    public void paywallFirstScreenHidesInactiveAndUnlabelledButtons() throws Exception {
        serveScreen1("\"btn2\": \"Kostenlos registrieren\", \"btn2Active\": false, \"btn3Active\": true");
        Screen1Fragment paywall = openPaywall();
        assertTrue(running.waitForText("Weiterlesen mit Plus"));
        assertEquals(View.VISIBLE, paywall.loginButton.getVisibility());
        assertEquals(View.GONE, paywall.registerButton.getVisibility());
        assertEquals(View.GONE, paywall.purchaseButton.getVisibility());
    }

    /**
     * J22: the paywall's "Anmelden" opens the login; the typed email and password go through the
     * connector's login steps: the login screen and the paywall under it close, the user is logged
     * in under the user id the global session gave, and the paid article still shows the paywall
     * (no entitlement comes with a login).
     */
    @Test
    public void loginWithEmailAndPasswordOpensTheSession() throws Exception {
        reachMain();
        running.openLogin(PAID);
        assertTrue(running.logIn("leser@example.org", "geheim"));
        assertTrue(prefs().getBooleanSynchronously("is_user_logged_in_key", false));
        assertEquals("leser@example.org", prefs().getStringSynchronously("user_email_key"));
        assertEquals(SessionManager.getC1().getUserModel().getUserId(), AppUtils.getTempC1UserId(prefs()));
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) == null, 10000));
        assertTrue(running.tapTeaser(PAID));
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) != null, 10000));
        assertNull(running.fragment(ArticlePagerFragment.class));
    }

    /** J22: a login with nothing typed is refused at its first step; the config's wrong-credentials text shows. */
    @Test
    public void emptyLoginIsRefusedAndTheErrorShows() throws Exception {
        reachMain();
        running.openLogin(PAID).loginButton.performClick();
        assertTrue(running.waitForText("E-Mail oder Passwort falsch."));
        assertFalse(prefs().getBooleanSynchronously("is_user_logged_in_key", false));
        assertNull(AppUtils.getTempC1UserId(prefs()));
    }

    /** J23: the paywall's "Jetzt kaufen" asks the billing client, which answers unpaid: no subscription, the paywall stays. */
    @Test
    public void purchaseWithoutPaymentLeavesThePaywallInForce() throws Exception {
        Screen1Fragment paywall = openPaywall();
        paywall.purchaseButton.performClick();
        running.settle(1000);
        assertFalse(App.instance.getComponent().getBillingHelper().isUserSubscriber());
        assertNotNull(running.fragment(Screen1Fragment.class));
        assertNull(running.fragment(ArticlePagerFragment.class));
    }

    /**
     * J23: the purchase screen over main (its own entry: the main screen's purchase observer;
     * nothing in the app posts to it) asks the billing client, which answers unpaid.
     */
    @Test
    public void purchaseScreenBuysNothingUnpaid() throws Exception {
        reachMain();
        mainViewModel().purchaseLiveData.setValue("abo");
        assertTrue(running.waitFor(() -> running.fragment(PurchaseFragment.class) != null, 10000));
        assertTrue(running.waitForText("Jetzt kaufen"));
        running.find("Jetzt kaufen").performClick();
        running.settle(1000);
        assertFalse(App.instance.getComponent().getBillingHelper().isUserSubscriber());
        assertNotNull(running.fragment(PurchaseFragment.class));
    }

    /**
     * J24: a test sets the account at its device limit; the login typed on the login page is refused
     * with the service's device-limit answer, which opens the device limit screen over main, listing
     * the devices the server returns; ending one takes its row away (and the account below its
     * limit), and "Fertig" submits the login page's login again, which goes through.
     */
    @Test
    public void loginAtTheDeviceLimitEndsADeviceAndLogsInAgain() throws Exception {
        reachMain();
        SessionManager.getC1().setDeviceLimit("leser@example.org", 2, "s1", "s2");
        LoginFragment login = running.openLogin(PAID);
        login.emailInput.setText("leser@example.org");
        login.passwordInput.setText("geheim");
        login.loginButton.performClick();
        assertTrue(running.waitFor(() -> running.fragment(DevicelimitFragment.class) != null, 10000));
        assertTrue(running.waitForText("Tablet im Wohnzimmer"));
        assertNotNull(running.find("Telefon"));
        assertFalse(prefs().getBooleanSynchronously("is_user_logged_in_key", false));
        running.find("Gerät abmelden").performClick();
        assertTrue(running.waitFor(() -> running.find("Tablet im Wohnzimmer") == null, 5000));
        assertNotNull(running.find("Telefon"));

        assertTrue(running.tap("Fertig"));
        assertTrue(running.waitFor(() -> prefs().getBooleanSynchronously("is_user_logged_in_key", false), 10000));
        running.openDrawer();
        assertTrue(running.waitForText("Hallo leser"));
    }

    /** The server's config with the paywall on and a first paywall screen of the given buttons (login always active). */
    private void serveScreen1(String buttons) throws Exception {
        JsonObject file = JsonParser.parseString(running.read("config.json")).getAsJsonObject();
        file.getAsJsonObject("config").add("paywall", JsonParser.parseString("[{\"active\": true, \"method\": \"freemium\", "
                + "\"freemiumPaidDefault\": true, \"screen1\": [{\"android\": [{\"h1\": \"Weiterlesen mit Plus\", "
                + "\"txt\": \"Alle Artikel der Region.\", \"btn1\": \"Einloggen\", \"btn1Active\": true, " + buttons + "}]}]}]"));
        running.write("config.json", file.toString());
        refetchConfig();
    }

    /** The server's config, fetched as the app refreshes its config. */
    private static void refetchConfig() {
        ThreadingHelper.getConfigResortUseCase(App.instance).fetchConfig().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private void reachMain() throws Exception {
        running.write("ece_frontpage.json", "{\"ressorts\": [{\"id\": \"ece_frontpage\", \"title\": \"Start\", \"articles\": ["
                + "{\"articleId\": 101, \"ampLink\": \"BASE/artikel/101\", \"title\": \"" + PAID + "\", \"paid\": true},"
                + "{\"articleId\": 102, \"ampLink\": \"BASE/artikel/102\", \"title\": \"" + FREE + "\", \"paid\": false}]}]}");
        running.reachMain(PAID);
    }

    private Screen1Fragment openPaywall() throws Exception {
        reachMain();
        assertTrue(running.tapTeaser(PAID));
        assertTrue(running.waitFor(() -> running.fragment(Screen1Fragment.class) != null && running.fragment(Screen1Fragment.class).isResumed(), 10000));
        running.settle(300);
        return running.fragment(Screen1Fragment.class);
    }

    private MainViewModel mainViewModel() {
        return new ViewModelProvider((FragmentActivity) running.activity).get(MainViewModel.class);
    }

    private static SharedPreferencesModule prefs() {
        return App.instance.getComponent().getSharedPreferencesModule();
    }

    private static List<String> stored() {
        List<String> channels = ChannelSubscriptionManager.readSubscribedChannels(prefs());
        return channels == null ? new ArrayList<>() : channels;
    }

    private List<String> tag() throws InterruptedException {
        List<List<String>> read = new ArrayList<>();
        Pushwoosh.getInstance().getTags(result -> read.add(((TagsBundle) result.getData()).getList("channels")));
        running.waitFor(() -> !read.isEmpty(), 5000);
        return read.get(0) == null ? new ArrayList<>() : read.get(0);
    }
}
