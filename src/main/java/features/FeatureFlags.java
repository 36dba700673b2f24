package features;

import com.fenrevia.noz_shz.data.app.model.config.Froomle;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.config.SubBrands;

import java.util.regex.Pattern;

import tv.calbeto.android.play.NexxPLAYEnvironment;

/**
 * The app's switches and settings, one place for the whole tree.
 */
public class FeatureFlags {

    /**
     * Where the app's content server is: the config and everything it names. A setting: runs and
     * tests point it at the server they start (system property "app.base.url").
     */
    public static String BASE_URL = System.getProperty("app.base.url", "http://127.0.0.1:8080/");

    /**
     * Where the audio server's metadata and playlist calls go; by default the content server.
     */
    public static String AUDIO_PLAYOUT_URL = BASE_URL;
    public static String AUDIO_SDN_URL = BASE_URL;

    /**
     * 1: an article without a paid flag gets the paywall's freemium default.
     */
    public static int FREEMIUM = 1;

    /**
     * Set from the config: whether articles are fetched from the server as JSON.
     */
    public static boolean callArticleJson = false;

    /**
     * Set from the config: the logos of the sub-brands.
     */
    public static SubBrands subBrands;

    /**
     * The Snowplow tracker settings and the entity schemas of the events. A setting: the collector
     * is the content server by default, which records what is posted to it.
     */
    public static SnowPlow SNOWPLOW = snowPlowSettings(BASE_URL);

    /**
     * Froomle's event endpoint (the recommendation API). A setting: by default a path of the
     * content server, which records what is posted to it.
     */
    public static Froomle FROOMLE = froomleSettings(BASE_URL);

    private static SnowPlow snowPlowSettings(String collectorUrl) {
        SnowPlow settings = new SnowPlow();
        settings.active = true;
        settings.collectorUrl = collectorUrl;
        settings.app_id = "";
        settings.userEntityContext = "iglu:de.dk.newsapp/user/jsonschema/1-0-0";
        settings.articlePageviewEntityContext = "iglu:de.dk.newsapp/article_pageview/jsonschema/1-0-0";
        settings.sessionContext = true;
        settings.platformContext = true;
        settings.lifecycleAutotracking = false;
        settings.screenViewAutotracking = false;
        settings.screenContext = true;
        settings.applicationContext = true;
        settings.exceptionAutotracking = false;
        settings.installAutotracking = false;
        return settings;
    }

    private static Froomle froomleSettings(String baseUrl) {
        Froomle settings = new Froomle();
        settings.eventUrl = baseUrl + "froomle/events";
        return settings;
    }

    /**
     * The build variant: 1 debug (debug drawer, debug dispatch), 2 release.
     */
    public static int variant = 2;

    /** The newest app version code the app knows of; a higher one asks for an update. */
    public static String VERSION = "1068";

    /** The C1 connector's ids in reports and its event tracking (see usesC1). */
    public static boolean c1Enabled = true;
    public static boolean c1TrackingEnabled = true;

    /** The store product of the subscription (month pass). */
    public static String subscriptionSku = "newsapp_abo_monat";

    /** 2: the login screen waits for the registration page to close. */
    public static int registrationFlow = 2;

    /** Paid articles are locked behind the paywall; nothing bypasses it. */
    public static boolean PAYWALL_ENABLED = true;
    public static boolean bypassPaywall = false;

    /** The entitlements of the first paywall of the config apply to every paid item. */
    public static boolean globalPaywall = false;

    /** Seconds after the first install or the first login in which paid articles open freely. */
    public static long firstGracePeriod = 0L;
    public static long secondGracePeriod = 0L;

    /** Push, the push prompt and the push inbox. */
    public static boolean pushAvailable = true;
    public static boolean PUSH_ENABLED = true;
    public static boolean pushPromptEnabled = true;
    public static boolean pushInboxEnabled = true;

    /** The local edition: its ressort, its quick-menu entry, its tab. */
    public static boolean localRessortAvailable = true;
    public static boolean locationEnabled = true;
    public static boolean lokalesEnabled = true;
    public static boolean regioSwitchEnabled = true;
    public static boolean useAlternateHome = true;

    /** The drawer hint on the front page. */
    public static boolean drawerHintEnabled = true;
    public static boolean frontpageDrawer = true;

    /** Tracking: analytics, Snowplow, Froomle, deep links; the consent dialog comes first. */
    public static boolean trackingEnabled = true;
    public static boolean snowPlowEnabled = true;
    public static boolean trackDeepLinks = true;
    public static boolean consentEnabled = true;
    public static String analyticsId = "";

    /**
     * The consent message (CMP): account, property id and name, privacy-manager id, the "app"
     * targeting value, and whether the subscription connector's tracking id is the AUTH_ID (else a
     * generated, stored one is).
     */
    public static int cmpAccountId = 0;
    public static int cmpPropertyId = 0;
    public static String cmpPropertyName = "";
    public static String cmpPmId = "";
    public static String cmpTargetingApp = "app";
    public static boolean cmpUseTrackingIdAsAuthId = false;

    /** The rating dialog and the login cookie of the article web view. */
    public static boolean ratingEnabled = true;
    public static boolean authCookieEnabled = true;

    private static final Pattern ARTICLE_URL = Pattern.compile("-id\\d+");

    /**
     * Whether the URL names an article of this app's site (its slug ends in "-id" and the id),
     * which the app opens in its article pager.
     */
    public static boolean isArticleUrl(String url) {
        return url != null && ARTICLE_URL.matcher(url).find();
    }

    /** Whether the app shows a page of its own content server (a "newsapp/" path) itself. */
    public static boolean isSupportedPath(String path) {
        return path != null && path.startsWith("newsapp/");
    }

    /**
     * Points every server setting at one base URL.
     */
    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        AUDIO_PLAYOUT_URL = baseUrl;
        AUDIO_SDN_URL = baseUrl;
        SNOWPLOW.collectorUrl = baseUrl;
        FROOMLE.eventUrl = froomleSettings(baseUrl).eventUrl;
        NexxPLAYEnvironment.mediaServerUrl = baseUrl + "media/";
    }

    /**
     * Whether the subscription connector (C1) is used: device registration, login, session and
     * entitlements.
     */
    public static boolean usesC1 = true;

    /**
     * Whether the home page may be asked for in its alternate form (the user's choice decides).
     */
    public static boolean alternateHomeEnabled = true;

    /**
     * Whether Froomle recommendation lists are asked for (the stored consent decides as well).
     */
    public static boolean froomleEnabled = true;

    public static boolean isServerFetchEnabled(String url) {
        return callArticleJson && url != null && !url.isEmpty();
    }

    /**
     * Whether value, lower-cased and without spaces, names this app's site (the base URL's host).
     */
    public static boolean containsIgnoreCaseAndLowerItAndRemoveSpace(String value) {
        if (value == null) {
            return false;
        }
        String host = android.net.Uri.parse(BASE_URL).getHost();
        if (host == null) {
            return false;
        }
        return value.toLowerCase().replace(" ", "").contains(host.toLowerCase().replace(" ", ""));
    }
}
