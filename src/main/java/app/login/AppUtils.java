/*
 * Static helpers that turn the app config, stored preferences and article data into display text,
 * URL query strings and lookups. Ressort lookups walk the nested menu tree depth first. Several
 * builders call each other: buildTickerUrlParams uses findRessortById, getFroomleListName and
 * getDeviceId, and buildArticleInfo hands the reading-time part to appendReadingTime. Settings are
 * read synchronously from a preferences module, either passed in or taken from the application
 * component, and the debug and info builders collect device, memory and session facts into
 * German-labelled text.
 */
package app.login;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.ArticleLabel;
import com.pushwoosh.Pushwoosh;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import menu.ErrorDetail;
import features.FeatureFlags;
import util.UrlUtils;
import logging.Logger;
import query.QueryJoiner;
import io.reactivex.Observable;
import sources.SourceFactory;
import util.StringUtils;

public abstract class AppUtils {
    /**
     * Wraps the shared boolean source from SourceFactory in a new Observable, so each subscription
     * runs that source.
     */
    public static Observable<Boolean> createObservable() {
        return Observable.create(SourceFactory.BOOLEAN_SOURCE);
    }

    /**
     * Arguments are read as alternating key and value, so an even count is expected. A null key or
     * value is stored as "", e.g. ("a", null) gives a -> "". A later duplicate key overwrites the
     * earlier one in the Bundle.
     */
    public static Bundle createBundle(String... pairs) {
        Bundle bundle = new Bundle();
        int index = 0;
        while (index < pairs.length) {
            int valueIndex = index + 1;
            String key = pairs[index];
            int nextIndex = valueIndex + 1;
            String value = pairs[valueIndex];
            if (key == null) {
                key = "";
            }
            if (value == null) {
                value = "";
            }
            bundle.putString(key, value);
            index = nextIndex;
        }
        return bundle;
    }

    // Returns the last number found in the URL path, or 0.
    public static int parseIdFromUrl(String url) {
        String number = "";
        try {
            // Only the part before the first '?' is searched, so query digits never count. The
            // loop keeps the last run of digits, e.g. "/news/12/story-345?page=6" gives 345.
            String[] split = url.split("\\?");
            Matcher matcher = Pattern.compile("(\\d+)").matcher(split[0]);
            while (matcher.find()) {
                number = matcher.group(1);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        if (number.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(number);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Returns the first local edition, in list order, whose id matches the identifier. Gives null
     * when the config, its edition list or a match is missing.
     */
    public static ConfigLocalEdition findLocalEdition(String identifier, Config config) {
        if (config != null && config.localEditions != null) {
            Iterator<ConfigLocalEdition> it = config.localEditions.iterator();
            while (it.hasNext()) {
                ConfigLocalEdition next = it.next();
                String id = next.id;
                if (id != null && id.contentEquals(identifier)) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first, testing each ressort before descending into its children, and returns
     * the first id match in that order. A null identifier gives null.
     */
    public static ConfigMenuRessort findRessortById(String identifier, List<ConfigMenuRessort> ressorts) {
        ConfigMenuRessort findRessortById;
        if (identifier == null) {
            return null;
        }
        for (ConfigMenuRessort configMenuRessort : ressorts) {
            if (configMenuRessort.id.contentEquals(identifier)) {
                return configMenuRessort;
            }
            List<ConfigMenuRessort> list = configMenuRessort.children;
            if (list != null && (findRessortById = findRessortById(identifier, list)) != null) {
                return findRessortById;
            }
        }
        return null;
    }

    /**
     * Uses the same depth-first order as findRessortById, but matches by title. A null title gives
     * null.
     */
    public static ConfigMenuRessort findRessortByTitle(String title, List<ConfigMenuRessort> ressorts) {
        ConfigMenuRessort findRessortByTitle;
        if (title == null) {
            return null;
        }
        for (ConfigMenuRessort configMenuRessort : ressorts) {
            if (title.contentEquals(configMenuRessort.title)) {
                return configMenuRessort;
            }
            List<ConfigMenuRessort> list = configMenuRessort.children;
            if (list != null && (findRessortByTitle = findRessortByTitle(title, list)) != null) {
                return findRessortByTitle;
            }
        }
        return null;
    }

    /**
     * Searches the menu settings in order and returns the first exact id match, or null.
     */
    public static ConfigMenuSetting findMenuSetting(String id, Config config) {
        for (ConfigMenuSetting configMenuSetting : config.menuSettings) {
            if (configMenuSetting.id.contentEquals(id)) {
                return configMenuSetting;
            }
        }
        return null;
    }

    /**
     * Picks the first meta link whose id is "privacy", or null.
     */
    public static ConfigMenuMetaLink getPrivacyLink(Config config) {
        for (ConfigMenuMetaLink configMenuMetaLink : config.menuMetaLinks) {
            if (configMenuMetaLink.id.contentEquals("privacy")) {
                return configMenuMetaLink;
            }
        }
        return null;
    }

    // Returns the value of the first "key:value" pair in the detail text.
    public static String parseFieldValue(ErrorDetail profileField) {
        String detail;
        String[] split;
        // A null error, a null detail, or a first pair without ':' gives "". Example:
        // "code: 42, msg: x" gives "42", and "a:b:c" gives "b".
        if (profileField != null && (detail = profileField.getDetail()) != null && (split = detail.split(",")) != null && split.length >= 1) {
            String[] pair = split[0].split(":");
            if (pair != null && pair.length >= 2) {
                return pair[1].trim();
            }
            return "";
        }
        return "";
    }

    /**
     * Joins up to three parts with " - ": the relative age of the last change, the category and
     * the reading time, each only when its switch is on. Returns null when no part was added.
     */
    public static String buildArticleInfo(ConfigMenuRessort configMenuRessort, Article po2Article, Integer wordsPerMinute, Boolean showReadTime) {
        StringBuilder infoBuilder = null;
        if (configMenuRessort != null) {
            Boolean showLastModified = configMenuRessort.showLastModifiedDate;
            if (showLastModified != null && showLastModified.booleanValue()) {
                String lastModifiedDate = po2Article.lastModifiedDate;
                String formattedDate = null;
                try {
                    // The pattern expects timestamps with date, time and a zone offset. Any
                    // failure while parsing or formatting leaves the date part out.
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.GERMANY);
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(lastModifiedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Age in whole minutes, at 60000 ms per minute. Zero or less, including future
                    // times, shows as one minute; under 60 shows as minutes; under a day (1440
                    // minutes) shows as hours, e.g. 89 minutes gives 2 Std.; anything older shows
                    // as a plain date.
                    long time = (new Date().getTime() - date.getTime()) / 60000;
                    if (time <= 0) {
                        formattedDate = "vor 1 Min.";
                    } else if (time < 60) {
                        formattedDate = "vor " + time + " Min.";
                    } else if (time < 1440) {
                        // Hours are rounded to the nearest full hour.
                        formattedDate = "vor " + (time / 60 + (time % 60 < 30 ? 0 : 1)) + " Std.";
                    } else {
                        formattedDate = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(date);
                    }
                } catch (Exception ignored) {
                }
                if (formattedDate != null) {
                    infoBuilder = StringUtils.newBuilder(formattedDate);
                }
            }
        }
        if (configMenuRessort != null) {
            Boolean showCategory = configMenuRessort.showCategory;
            // The category gets a " - " separator only when a date part already started the
            // builder.
            if (showCategory != null && showCategory.booleanValue() && po2Article.category != null) {
                if (infoBuilder == null) {
                    infoBuilder = new StringBuilder();
                } else {
                    infoBuilder.append(" - ");
                }
                infoBuilder.append(po2Article.category);
            }
        }
        // A failure in the reading-time step, such as a non-numeric length, is printed, and the
        // text built so far is kept.
        if (showReadTime != null && showReadTime.booleanValue()) {
            try {
                infoBuilder = appendReadingTime(infoBuilder, po2Article, wordsPerMinute);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return infoBuilder != null ? infoBuilder.toString() : null;
    }

    @SuppressLint({"HardwareIds"})
    public static String getDeviceId() {
        // The result is "dk_" followed by the Settings.Secure android_id, read again on each call.
        // buildQueryParams, buildTickerUrlParams and the debug report send it as the device id.
        ContentResolver contentResolver = App.instance.getApplicationContext().getContentResolver();
        StringBuilder builder = StringUtils.newBuilder("dk_");
        builder.append(Settings.Secure.getString(contentResolver, "android_id"));
        return builder.toString();
    }

    /**
     * Flattens the ressort tree into target in depth-first order. A ressort with an empty url is
     * skipped unless its id is "ticker", but its children are still visited; every other ressort
     * is added before its children.
     */
    public static void addRessortsWithUrl(List<ConfigMenuRessort> target, List<ConfigMenuRessort> ressorts) {
        for (ConfigMenuRessort configMenuRessort : ressorts) {
            if (!configMenuRessort.id.equals("ticker") && configMenuRessort.url.isEmpty()) {
                List<ConfigMenuRessort> list = configMenuRessort.children;
                if (list != null) {
                    addRessortsWithUrl(target, list);
                }
            } else {
                target.add(configMenuRessort);
                List<ConfigMenuRessort> children = configMenuRessort.children;
                if (children != null) {
                    addRessortsWithUrl(target, children);
                }
            }
        }
    }

    /**
     * Reads the list name of the ressort's first froomle entry. Returns "" when froomle is off,
     * the ressort or entry is missing, or the name is empty. With the prefix flag a name "top"
     * becomes "list_name=top", ready for a query string.
     */
    public static String getFroomleListName(ConfigMenuRessort froom, boolean preFixWithListName) {
        if (!isFroomleEnabled()) {
            return "";
        }
        if (froom != null) {
            List<ApiRessortFroomleEntry> froomle = froom.froomle;
            if (froomle != null && !froomle.isEmpty()) {
                ApiRessortFroomleEntry apiRessortFroomleEntry = froom.froomle.get(0);
                if (apiRessortFroomleEntry != null) {
                    String list_name = apiRessortFroomleEntry.getList_name();
                    if (list_name != null && !list_name.isEmpty()) {
                        if (preFixWithListName) {
                            list_name = StringUtils.concat("list_name=", list_name);
                        }
                        return list_name;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Gives the used heap (total minus free) and the maximum heap, both cut to whole mebibytes
     * (1048576 bytes) by integer division, e.g. "50 / 256".
     */
    public static String getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory() - runtime.freeMemory();
        long megabyte = 1048576;
        long usedMemory = totalMemory / megabyte;
        long maxMemory = runtime.maxMemory() / megabyte;
        StringBuilder builder = new StringBuilder();
        builder.append(usedMemory);
        builder.append(" / ");
        builder.append(maxMemory);
        return builder.toString();
    }

    /**
     * Adds up to four parts in fixed order. First a localbox id, when the config enables the local
     * home box and a location is stored. Then the alternate home flag, when both the feature flag
     * and the user setting are on. Last, only with a non-empty cookie, the cookie and then the
     * device id. Parts that do not apply are passed as "", and QueryJoiner decides how they are
     * joined.
     */
    public static String buildQueryParams(Config config, AppPreferences preferences, String cookie) {
        QueryJoiner joiner = new QueryJoiner(4);
        String locationId;
        // The location id is read only when localBoxHome is set, e.g. id "os" gives "localbox=os".
        joiner.add((!config.localBoxHome || (locationId = preferences.getLocationId()).isEmpty()) ? "" : StringUtils.concat("localbox=", locationId));
        joiner.add((FeatureFlags.alternateHomeEnabled && preferences.isAlternateHome()) ? "alternatehome=true" : "");
        if (cookie != null && !cookie.isEmpty()) {
            joiner.add(cookie);
            joiner.add("device_id=" + getDeviceId());
        }
        return joiner.join();
    }

    /**
     * Builds a framed block: it opens with "-< ", each line ends with " --" and the next starts
     * with "-- ", and it closes with " >-". Date, device, OS and memory lines are computed at call
     * time; the build lines are fixed text.
     */
    public static String buildInfoLine() {
        String dateLine = StringUtils.newBuilder("Datum: ").append(UrlUtils.formatTimestamp(System.currentTimeMillis())).toString();
        String deviceLine = StringUtils.newBuilder("Gerät: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).toString();
        String osLine = StringUtils.newBuilder("OS-Version: ").append(Build.VERSION.RELEASE).append(", API ").append(Build.VERSION.SDK_INT).toString();
        String memoryLine = StringUtils.newBuilder("Speicherbelegung: ").append(getMemoryUsage()).append(" MB").toString();
        StringBuilder builder = new StringBuilder();
        builder.append("-< ");
        builder.append("APK-Version: NEWS-dk-4.3.10_1068-2310251638-release");
        builder.append(" --\n-- ");
        builder.append(dateLine);
        builder.append(" --\n-- ");
        builder.append(deviceLine);
        builder.append(" --\n-- ");
        builder.append(osLine);
        builder.append(" --\n-- ");
        builder.append("Letztes APK-Update: 25.10.2023, 16:38");
        builder.append(" --\n-- ");
        builder.append(memoryLine);
        builder.append(" >-");
        return builder.toString();
    }

    /**
     * Produces a plain multi-line report with one "Label: value" per line. Session ids and the
     * connector check appear only when FeatureFlags.usesC1 is set, and the e-mail only when the
     * user is flagged as logged in. A debug-config marker is appended last when the live test
     * config switch is on.
     */
    public static String buildDebugReport(Config config, AppPreferences preferences, SharedPreferencesModule sharedPreferencesModule, SessionManager session) {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuilder dateLine = StringUtils.newBuilder("Datum: ");
        dateLine.append(UrlUtils.formatTimestamp(System.currentTimeMillis()));
        stringBuffer.append(dateLine.toString());
        stringBuffer.append("\n");
        stringBuffer.append("Gerät: " + Build.MANUFACTURER + " " + Build.MODEL);
        stringBuffer.append("\n");
        stringBuffer.append("OS-Version: " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);
        stringBuffer.append("\n");
        stringBuffer.append("Letztes APK-Update: 25.10.2023, 16:38");
        stringBuffer.append("\n");
        stringBuffer.append("APK-Version: 4.3.10, Code 1068");
        stringBuffer.append("\n");
        StringBuilder memoryLine = new StringBuilder();
        memoryLine.append("Speicherbelegung: ");
        memoryLine.append(getMemoryUsage());
        memoryLine.append(" MB");
        stringBuffer.append(memoryLine.toString());
        stringBuffer.append("\n");
        // Resolves the stored location id to its edition title; a missing edition prints "null".
        ConfigLocalEdition findLocalEdition = findLocalEdition(preferences.getLocationId(), config);
        StringBuilder localTitleLine = StringUtils.newBuilder("Lokaltitel: ");
        localTitleLine.append(findLocalEdition != null ? findLocalEdition.title : "null");
        stringBuffer.append(localTitleLine.toString());
        stringBuffer.append("\n");
        StringBuilder pushStatusLine = new StringBuilder();
        pushStatusLine.append("Push-Status: ");
        pushStatusLine.append(sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE).booleanValue() ? "aktiviert" : "deaktiviert");
        stringBuffer.append(pushStatusLine.toString());
        stringBuffer.append("\n");
        stringBuffer.append("Push-Token: " + Pushwoosh.getInstance().getPushToken());
        stringBuffer.append("\n");
        stringBuffer.append("Push-Hwid: " + Pushwoosh.getInstance().getHwid());
        stringBuffer.append("\n");
        if (FeatureFlags.usesC1) {
            StringBuilder userIdLine = StringUtils.newBuilder("User-ID: ");
            userIdLine.append(session.getUserId2());
            stringBuffer.append(userIdLine.toString());
            stringBuffer.append("\n");
            stringBuffer.append("Global-ID: " + session.getSessionId2());
            stringBuffer.append("\n");
            stringBuffer.append("Service-ID: " + session.getSessionServiceId2());
            stringBuffer.append("\n");
            stringBuffer.append("Tracking-ID: " + session.getTrackingId2());
            stringBuffer.append("\n");
            StringBuilder connectorLine = StringUtils.newBuilder("C1Connector-Obj vorhanden: ");
            connectorLine.append(SessionManager.getC1() != null);
            stringBuffer.append(connectorLine.toString());
            stringBuffer.append("\n");
        }
        StringBuilder playlistLine = StringUtils.newBuilder("Playlist-ID: ");
        // Prints "null" when no playlist id is stored, because the default passed is null.
        playlistLine.append(sharedPreferencesModule.getStringSynchronously("audio_playlist_id", null));
        stringBuffer.append(playlistLine.toString());
        stringBuffer.append("\n");
        if (sharedPreferencesModule.getBooleanSynchronously("is_user_logged_in_key")) {
            StringBuilder emailLine = StringUtils.newBuilder("E-Mail:: ");
            emailLine.append(sharedPreferencesModule.getStringSynchronously("user_email_key"));
            stringBuffer.append(emailLine.toString());
            stringBuffer.append("\n");
        }
        StringBuilder deviceIdLine = StringUtils.newBuilder("Device-ID: ");
        deviceIdLine.append(getDeviceId());
        stringBuffer.append(deviceIdLine.toString());
        stringBuffer.append("\n");
        stringBuffer.append("App-Obj vorhanden: " + (App.instance != null));
        stringBuffer.append("\n");
        // The component check needs App.instance, so it is written only when that is non-null.
        if (App.instance != null) {
            stringBuffer.append("AppComponent-Obj vorhanden: " + (App.instance.component != null));
            stringBuffer.append("\n");
        }
        stringBuffer.append(sharedPreferencesModule.getBooleanSynchronously("use_live_test_config", Boolean.FALSE).booleanValue() ? "\n>> Debug config enabled" : "");
        return stringBuffer.toString();
    }

    /**
     * Builds "?<tickerParam>=" followed by the quick menu ressort ids joined with a URL-encoded
     * comma. "ticker" is skipped, "lokales" is replaced by the stored location id, and any id not
     * found in the menu tree is dropped. Example: a quick menu of ticker, politik, lokales with
     * location os, all known, gives "?p=politik%2Cos".
     */
    public static String buildTickerUrlParams(Config config, AppPreferences preferences) {
        StringBuilder params = new StringBuilder();
        String separator = "";
        try {
            // URLEncoder turns "," into "%2C", which becomes the separator between ids.
            separator = URLEncoder.encode(",", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.append('?');
        params.append(config.tickerParam);
        params.append('=');
        List<String> quickmenuRessorts = preferences.getQuickmenuRessorts();
        for (String ressortId : quickmenuRessorts) {
            if (!ressortId.contentEquals("ticker")) {
                if (ressortId.contentEquals("lokales")) {
                    String locationId = preferences.getLocationId();
                    if (findRessortById(locationId, config.menuRessorts) != null) {
                        params.append(locationId);
                        params.append(separator);
                    }
                } else if (findRessortById(ressortId, config.menuRessorts) != null) {
                    params.append(ressortId);
                    params.append(separator);
                }
            }
        }
        // Removes the one separator left after the last appended id.
        if (params.toString().endsWith(separator)) {
            params.replace(params.length() - separator.length(), params.length(), "");
        }
        // In a second pass, each "ticker" entry whose ressort has a froomle list name appends
        // "&list_name=<name>&device_id=<id>" after the ids.
        for (String ressortId : quickmenuRessorts) {
            if (ressortId.contentEquals("ticker")) {
                String froomleListName = getFroomleListName(findRessortById(ressortId, config.menuRessorts), true);
                if (!froomleListName.isEmpty()) {
                    params.append("&");
                    params.append(froomleListName);
                    params.append("&device_id=");
                    params.append(getDeviceId());
                }
            }
        }
        return params.toString();
    }

    /**
     * Both the FeatureFlags switch and the stored consent must be true. Preferences are read
     * through App.instance, so the app must be initialised.
     */
    public static boolean isFroomleEnabled() {
        SharedPreferencesModule sharedPreferencesModule = App.instance.getComponent().getSharedPreferencesModule();
        return FeatureFlags.froomleEnabled && sharedPreferencesModule.getBooleanSynchronously("is_froomle_consent_given");
    }

    // Video and gallery articles get no reading time.
    public static StringBuilder appendReadingTime(StringBuilder textBuilder, Article po2Article, Integer wordsPerMinute) {
        String articleLength;
        // Nothing is added unless the article has a label list and a non-empty length, and the
        // builder comes back unchanged, possibly null.
        if (po2Article.labels != null && (articleLength = po2Article.article_length) != null && !articleLength.isEmpty()) {
            boolean hasReadingTime = true;
            for (ArticleLabel articleLabel : po2Article.labels) {
                if (articleLabel.title.contentEquals("video") || articleLabel.title.contentEquals("videoembed") || articleLabel.title.contentEquals("gallery")) {
                    hasReadingTime = false;
                }
            }
            if (hasReadingTime && wordsPerMinute != null) {
                // article_length is parsed as a word count, divided by the words per minute and
                // rounded up. For example, 450 words at 200 per minute gives 2.25, shown as "3 min
                // Lesedauer". A non-numeric length throws NumberFormatException to the caller.
                float minutes = Float.parseFloat(po2Article.article_length) / wordsPerMinute.intValue();
                if (minutes > 0.0f) {
                    int ceil = (int) Math.ceil(minutes);
                    if (textBuilder == null) {
                        textBuilder = new StringBuilder();
                    }
                    // A " - " separator is added only when earlier info text exists.
                    if (textBuilder.toString().isEmpty()) {
                        textBuilder.append(ceil);
                        textBuilder.append(" min Lesedauer");
                    } else {
                        textBuilder.append(" - ");
                        textBuilder.append(ceil);
                        textBuilder.append(" min Lesedauer");
                    }
                }
            }
        }
        return textBuilder;
    }

    /**
     * Returns the stored playlist id, creating one only when none exists and a ressort id is
     * given. The new id joins with '-' the ressort id, two fixed hex segments and the current time
     * in hex milliseconds. It is stored, so later calls return the same value. With a null ressort
     * id nothing is stored and null is returned.
     */
    public static String getOrCreatePlaylistId(String ressortId, SharedPreferencesModule preferences) {
        String createdId;
        String stringSynchronously = preferences.getStringSynchronously("audio_playlist_id", null);
        if (stringSynchronously == null) {
            if (ressortId != null) {
                StringBuilder idBuilder = StringUtils.newBuilder(ressortId).append("-");
                idBuilder.append(Long.toHexString(104L));
                idBuilder.append("-");
                idBuilder.append(Long.toHexString(1068L));
                idBuilder.append("-");
                idBuilder.append(Long.toHexString(new Date().getTime()));
                createdId = idBuilder.toString();
            } else {
                createdId = null;
            }
            stringSynchronously = createdId;
            if (createdId != null) {
                preferences.putStringSynchronously("audio_playlist_id", stringSynchronously);
                return stringSynchronously;
            }
            return stringSynchronously;
        }
        return stringSynchronously;
    }

    /**
     * Reads the user id that SessionCallback stores on a successful session response; null when
     * none was stored.
     */
    public static String getTempC1UserId(SharedPreferencesModule preferences) {
        return preferences.getStringSynchronously("tempC1UserId", null);
    }

    public static boolean isNullOrEmpty(String aString) {
        return aString == null || aString.isEmpty();
    }

    public static boolean isNullOrEmptyCollection(Collection<?> aCollection) {
        return aCollection == null || aCollection.isEmpty();
    }
}
