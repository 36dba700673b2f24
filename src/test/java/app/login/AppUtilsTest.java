/*
 * Robolectric tests of AppUtils run against a small config parsed from JSON: one local edition,
 * three menu ressorts (one with a local child, one with a recommendation list name) and a ticker
 * parameter. They check the teaser info line built from a ressort's display flags and an article,
 * the home and ticker query strings built from stored choices and the consent flag, and lines of
 * the debug report.
 */
package app.login;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.pushwoosh.Pushwoosh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The teaser info line, the query parameters of the home and ticker lists, and the debug report.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final JsonModule json = new JsonModule();
    private SharedPreferencesModule preferences;
    private Config config;

    @Before
    public void setUp() {
        preferences = ((App) ApplicationProvider.getApplicationContext()).getComponent().getSharedPreferencesModule();
        // localBoxHome lets the home query carry the local edition, tickerParam names the ticker's
        // query key, and the ticker's froomle entry supplies its list name.
        config = json.fromJson("{\"localBoxHome\":true,\"tickerParam\":\"ids\","
                + "\"localEditions\":[{\"id\":\"osnabrueck\",\"title\":\"Osnabrück\"}],"
                + "\"menuRessorts\":[{\"id\":\"politik\",\"url\":\"politik\"},"
                + "{\"id\":\"region\",\"url\":\"\",\"children\":[{\"id\":\"osnabrueck\",\"url\":\"lokales/osnabrueck\"}]},"
                + "{\"id\":\"ticker\",\"url\":\"ticker\",\"froomle\":[{\"list_name\":\"ticker_list\"}]}]}", Config.class);
    }

    /**
     * Formats a time the given number of minutes in the past, with a zone offset, for use as the
     * article's lastModifiedDate.
     */
    private static String minutesAgo(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.GERMANY).format(new Date(System.currentTimeMillis() - minutes * 60000));
    }

    private ConfigMenuRessort ressortShowing(boolean date, boolean category) {
        return json.fromJson("{\"id\":\"politik\",\"showLastModifiedDate\":" + date + ",\"showCategory\":" + category + "}", ConfigMenuRessort.class);
    }

    /**
     * Labels become a JSON array of title objects, with a comma before each one after the first.
     */
    private Article article(String lastModified, String length, String... labels) {
        StringBuilder labelJson = new StringBuilder();
        for (String label : labels) {
            labelJson.append(labelJson.length() == 0 ? "" : ",").append("{\"title\":\"").append(label).append("\"}");
        }
        return json.fromJson("{\"category\":\"Politik\",\"lastModifiedDate\":\"" + lastModified + "\",\"article_length\":\""
                + length + "\",\"labels\":[" + labelJson + "]}", Article.class);
    }

    @Test
    public void teaserInfoLineShowsAgeCategoryAndReadingTime() {
        // 89 minutes shows as vor 1 Std., and a length of 450 at rate 200 is expected to read 3
        // min.
        String info = AppUtils.buildArticleInfo(ressortShowing(true, true), article(minutesAgo(89), "450"), 200, true);

        assertEquals("vor 1 Std. - Politik - 3 min Lesedauer", info);
    }

    @Test
    public void teaserInfoLineRules() {
        assertEquals("vor 12 Min.", AppUtils.buildArticleInfo(ressortShowing(true, false), article(minutesAgo(12), "450"), 200, false));
        String twoDaysAgo = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        // At two days old, the age gives way to the date itself in dd.MM.yyyy form.
        assertEquals(twoDaysAgo, AppUtils.buildArticleInfo(ressortShowing(true, false), article(minutesAgo(2 * 1440), "450"), 200, false));
        // Videos and galleries get no reading time; with nothing else to show there is no line.
        assertEquals(null, AppUtils.buildArticleInfo(ressortShowing(false, false), article(minutesAgo(5), "450", "video"), 200, true));
        // With the date flag off and a gallery label, only the category remains.
        assertEquals("Politik", AppUtils.buildArticleInfo(ressortShowing(false, true), article("kein Datum", "450", "gallery"), 200, true));
    }

    @Test
    public void homeAndTickerQueryParameters() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        // Location, alternate home, quick menu and consent are all set, so every parameter
        // appears.
        appPreferences.setLocation("osnabrueck", "Osnabrück");
        appPreferences.setAlternateHome(true);
        appPreferences.setQuickmenuRessorts(Arrays.asList("ticker", "lokales", "politik", "weg"));
        preferences.putBooleanSynchronously("is_froomle_consent_given", true);
        String deviceId = AppUtils.getDeviceId();

        // The order is local box, alternate home, the extra parameter passed in, then the device
        // id, which depends on the consent flag.
        assertEquals("?localbox=osnabrueck&alternatehome=true&list_name=home&device_id=" + deviceId,
                AppUtils.buildQueryParams(config, appPreferences, "list_name=home"));
        // From ticker, lokales, politik and weg, both ticker itself and weg (which the config does
        // not know) drop out, and lokales comes out as the local edition osnabrueck; the ids are
        // joined with a comma, encoded as %2C.
        assertEquals("?ids=osnabrueck%2Cpolitik&list_name=ticker_list&device_id=" + deviceId,
                AppUtils.buildTickerUrlParams(config, appPreferences));
    }

    @Test
    public void queryParametersLeaveOutWhatIsNotSet() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        appPreferences.setLocation("", "");
        appPreferences.setAlternateHome(false);
        appPreferences.setQuickmenuRessorts(Arrays.asList("politik", "ticker"));
        preferences.putBooleanSynchronously("is_froomle_consent_given", false);

        // With nothing set and no extra parameter, the query is empty, without even a question
        // mark.
        assertEquals("", AppUtils.buildQueryParams(config, appPreferences, null));
        // Without consent, the list name and the device id are left out as well.
        assertEquals("?ids=politik", AppUtils.buildTickerUrlParams(config, appPreferences));
    }

    @Test
    public void debugReportDescribesTheInstallation() {
        AppPreferences.INSTANCE.setLocation("osnabrueck", "Osnabrück");
        preferences.putBooleanSynchronously("is_user_logged_in_key", true);
        preferences.putStringSynchronously("user_email_key", "leser@example.org");
        preferences.putStringSynchronously("audio_playlist_id", "pl-1");

        // The report draws on the config, the stored choices and the session; each entry checked
        // here ends in a newline.
        String report = AppUtils.buildDebugReport(config, AppPreferences.INSTANCE, preferences, new SessionManager(preferences, null));

        assertTrue(report, report.contains("Lokaltitel: Osnabrück\n"));
        // Push status reads deaktiviert here, and the hwid line carries the push SDK's own value.
        assertTrue(report, report.contains("Push-Status: deaktiviert\n"));
        assertTrue(report, report.contains("Push-Hwid: " + Pushwoosh.getInstance().getHwid() + "\n"));
        assertTrue(report, report.contains("Playlist-ID: pl-1\n"));
        assertTrue(report, report.contains("E-Mail:: leser@example.org\n"));
        assertTrue(report, report.contains("Device-ID: " + AppUtils.getDeviceId() + "\n"));
        assertTrue(report, report.contains("AppComponent-Obj vorhanden: true\n"));
        // No debug config line appears in this setup.
        assertFalse(report, report.contains("Debug config enabled"));
    }
}
