/*
 * Builds and sends Snowplow tracking events: deep link arrivals, and article screen views carrying
 * a user entity, an app data entity and an article entity. The user entity comes from
 * prepareUserJson, which mixes static C1SnowPlow data set through setC1SnowPlowData, ids from
 * SessionManager and stored preferences. A deep link referer is held statically between
 * setDeeplinkReferer and trackDeepLink, which clears it. Article screen views first load the
 * Config on the IO scheduler, then build and send the event on the main scheduler; the instance
 * fields are plain tracker settings that the static methods here do not read.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import tracker.TrackerController;

import android.content.Intent;

import timber.log.Timber;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.c1snowplow.C1SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import features.FeatureFlags;

import event.AbstractEvent;
import event.DeepLinkReceived;
import event.ScreenView;

import payload.SelfDescribingJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.login.AppPreferences;
import app.login.SessionManager;

public class SnowPlow {
    /**
     * Static, so one referer is shared app-wide; trackDeepLink clears it on every call, whether or
     * not an event is sent.
     */
    private static String DEEPLINK_REFERER = null;

    public Boolean active;
    public String app_id;
    public Boolean applicationContext;
    public String articlePageviewEntityContext;
    public String collectorUrl;
    public Boolean exceptionAutotracking;
    public Boolean installAutotracking;
    public Boolean lifecycleAutotracking;
    public Boolean platformContext;
    public Boolean screenContext;
    public Boolean screenViewAutotracking;
    public Boolean sessionContext;
    public String userEntityContext;

    /**
     * While this is null, prepareUserJson falls back to stored preferences and fixed defaults.
     */
    private static C1SnowPlow c1SnowPlowData = null;
    /**
     * Holds the result of the latest prepareUserJson call; trackScreenView reads it right after
     * refreshing it.
     */
    private static SelfDescribingJson userDataJson = null;

    public static void setC1SnowPlowData(C1SnowPlow data) {
        c1SnowPlowData = data;
    }

    public static void setDeeplinkReferer(String referer) {
        DEEPLINK_REFERER = referer;
    }

    /**
     * Maps salutation values, ignoring case, to Snowplow gender labels: "Frau" lowercases to
     * "frau" and gives "female", "Firma" and "company" both give "neutral", and null or any
     * unlisted value gives "unknown".
     */
    public static String mapGender(String gender) {

        if (gender == null) {
            return "unknown";
        }

        switch (gender.toLowerCase()) {
            case "herr":
                return "male";
            case "frau":
                return "female";
            case "firma":
            case "company":
                return "neutral";
            default:
                return "unknown";
        }
    }

    /**
     * Collects the user fields, fills gaps with defaults, then both stores the resulting entity in
     * userDataJson and returns it.
     */
    private static SelfDescribingJson prepareUserJson(AppPreferences appPreferences, SessionManager sessionManager) {
        List<String> user_c1_productIds = c1SnowPlowData != null ? c1SnowPlowData.productIDs : null;
        // A null session manager leaves both ids null; the branch below turns each into "unknown".
        String user_c1_trackingId = sessionManager != null ? sessionManager.getTrackingId2() : null;
        String user_c1_ssoId = sessionManager != null ? sessionManager.getUserId2() : null;
        // Without C1 data the stored user state is read, falling back to "anonymous" when nothing
        // is stored.
        String user_c1_meterUserStatus = c1SnowPlowData != null
                ? c1SnowPlowData.userStatus
                : AppPreferences.preferences.getStringSynchronously("c1_user_state_key", "anonymous");
        String[] user_c1_userGroups = c1SnowPlowData != null ? c1SnowPlowData.actionGroupsParms : null;
        String gender = AppPreferences.preferences.getStringSynchronously("user_gender_key", null);

        // Without C1 data the meter status is "open".
        String user_c1_meterStatus = c1SnowPlowData != null ? c1SnowPlowData.meterStatus : "open";

        // An empty schema string is used when the feature flag has no user entity context set.
        String userEntityContext = FeatureFlags.SNOWPLOW.userEntityContext != null ? FeatureFlags.SNOWPLOW.userEntityContext : "";

        // If any value is missing or no tracker exists, the gaps are filled before the map is
        // built; otherwise the same map is built directly. Gender needs no default because
        // mapGender turns null into "unknown", while the two meter statuses keep any null they
        // already hold.
        if (
                user_c1_productIds == null ||
                        user_c1_trackingId == null ||
                        user_c1_ssoId == null ||
                        user_c1_meterUserStatus == null ||
                        user_c1_userGroups == null ||
                        gender == null ||
                        user_c1_meterStatus == null ||
                        App.instance.tracker == null
        ) {

            // Missing values get neutral defaults
            if (user_c1_productIds == null) user_c1_productIds = new ArrayList<>();
            if (user_c1_trackingId == null) user_c1_trackingId = "unknown";
            if (user_c1_ssoId == null) user_c1_ssoId = "unknown";
            if (user_c1_userGroups == null) user_c1_userGroups = new String[0];

            // Copied into final locals because the variables were reassigned above, and the
            // anonymous HashMap subclass can only capture effectively final values.
            final List<String> finalUser_c1_productIds = user_c1_productIds;
            final String finalUser_c1_trackingId = user_c1_trackingId;
            final String finalUser_c1_ssoId = user_c1_ssoId;
            final String finalUser_c1_meterUserStatus = user_c1_meterUserStatus;
            final String[] finalUser_c1_userGroups = user_c1_userGroups;
            final String finalUser_c1_meterStatus = user_c1_meterStatus;
            final String finalGender = gender;

            userDataJson = new SelfDescribingJson(
                    userEntityContext,
                    new HashMap<String, Object>() {{

                        put("user_gender", mapGender(finalGender));
                        put("user_c1_productIds", finalUser_c1_productIds);
                        put("user_c1_trackingId", finalUser_c1_trackingId);
                        put("user_c1_ssoId", finalUser_c1_ssoId);
                        put("user_c1_meterStatus", finalUser_c1_meterStatus);
                        put("user_c1_meterUserStatus", finalUser_c1_meterUserStatus);
                        put("user_c1_userGroups", finalUser_c1_userGroups);

                    }}
            );
            return userDataJson;
        }

        final List<String> finalUser_c1_productIds = user_c1_productIds;
        final String finalUser_c1_trackingId = user_c1_trackingId;
        final String finalUser_c1_ssoId = user_c1_ssoId;
        final String finalUser_c1_meterUserStatus = user_c1_meterUserStatus;
        final String[] finalUser_c1_userGroups = user_c1_userGroups;
        final String finalUser_c1_meterStatus = user_c1_meterStatus;
        final String finalGender = gender;

        // Same keys as the default branch, so the entity has one shape whatever was missing.
        userDataJson = new SelfDescribingJson(
                userEntityContext,
                new HashMap<String, Object>() {{
                    put("user_gender", mapGender(finalGender));
                    put("user_c1_productIds", finalUser_c1_productIds);
                    put("user_c1_trackingId", finalUser_c1_trackingId);
                    put("user_c1_ssoId", finalUser_c1_ssoId);
                    put("user_c1_meterStatus", finalUser_c1_meterStatus);
                    put("user_c1_meterUserStatus", finalUser_c1_meterUserStatus);
                    put("user_c1_userGroups", finalUser_c1_userGroups);
                }}
        );
        return userDataJson;
    }

    /**
     * Sends a DeepLinkReceived event carrying the stored referer when a tracker exists; a null
     * intent, a null link or an empty link sends nothing.
     */
    public static void trackDeepLink(Intent intent, String deepLink) {
        if (intent == null || deepLink == null || deepLink.isEmpty()) {
            setDeeplinkReferer(null);
            return;
        }

        DeepLinkReceived deepLinkEvent = new DeepLinkReceived(deepLink);
        deepLinkEvent.referrer(DEEPLINK_REFERER);

        TrackerController tracker = App.instance.tracker;
        if (tracker != null) tracker.track(deepLinkEvent);
        // Cleared after use so a later deep link cannot inherit this referer.
        setDeeplinkReferer(null);
    }

    /**
     * Refreshes userDataJson first, so SnowPlowUtil gets an entity built from the current session
     * and C1 data rather than an older one.
     */
    public static void trackScreenView(String screenName, Config config, AppPreferences appPreferences, SessionManager sessionManager) {
        prepareUserJson(appPreferences, sessionManager);
        SnowPlowUtil.Companion.trackScreenView(screenName, config, userDataJson);
    }

    /**
     * Checks inputs, then loads the Config asynchronously and tracks the view once it arrives; the
     * subscription goes into the given bag so it can be disposed with its owner, and load errors
     * are only logged.
     */
    public static void trackScreenViewEvent(disposable.DisposableBag compositeDisposable, Article article, AppPreferences appPreferences, SessionManager sessionManager) {
        if (compositeDisposable == null) {
            Timber.e("Unable to track this screen as compositeDisposable is Null.");
            return;
        }

        // Articles lacking a title, last-modified date or AMP link are not tracked, since the AMP
        // link serves as the screen name.
        if (article == null ||
                article.title == null || article.lastModifiedDate == null ||
                article.ampLink == null) {
            Timber.e("Unable to track this screen as article is Null.");
            return;
        }
        ThreadingModule threadingModule = App.instance.getComponent().getThreadingModule();

        String screenName = article.ampLink;
        // Loading runs on the IO scheduler and the tracking call runs on the main scheduler.
        compositeDisposable.add(
                App.instance.getComponent().getDataModule().getConfigResortUseCase().getConfig()
                        .subscribeOn(threadingModule.getIoScheduler())
                        .observeOn(threadingModule.getMainScheduler())
                        .subscribe(
                                config -> trackScreenViewEventUnchecked(screenName, article, appPreferences, sessionManager, config),
                                Timber::e
                        )
        );
    }

    /**
     * article to be non null
     */
    private static void trackScreenViewEvent(Config config, String screenName, Article article, AppPreferences appPreferences, SessionManager sessionManager) {
        // Builds a ScreenView with a fresh random id and attaches three entities in order: user,
        // app data from the Config, then article. Exceptions while building or sending are caught
        // and printed, not passed to the caller.
        try {
            String articlePageviewEntityContext = FeatureFlags.SNOWPLOW.articlePageviewEntityContext != null ? FeatureFlags.SNOWPLOW.articlePageviewEntityContext : "";
            AbstractEvent event = new ScreenView(screenName, UUID.randomUUID());
            SelfDescribingJson userJson = prepareUserJson(appPreferences, sessionManager);
            userJson.toString();
            event.getEntities().add(userJson);
            event.getEntities().add(SnowPlowUtil.Companion.getNewsAppData(config));
            event.getEntities().add(new SelfDescribingJson(
                    articlePageviewEntityContext,
                    new HashMap<String, Object>() {{
                        put("article_containerId", article.article_containerId);
                        put("article_id", article.articleId);
                        put("article_date", article.lastModifiedDate);
                        put("article_dateOrigin", article.pubDate);
                        put("article_cuId", article.article_cuId);
                        put("article_length", article.getLengthAsInt());
                        put("article_name", article.title);
                        put("article_type", article.type);
                        put("article_keywords", article.getKeywordsAsArray());
                        put("article_category", article.getCategoryAsArray());
                        put("article_iabCategory", article.article_iabCategory);
                        // Paid articles report "plus", all others "free".
                        put("article_access", article.paid ? "plus" : "free");
                    }}
            ));

            TrackerController tracker = App.instance.tracker;
            // With no tracker the built event is dropped without notice.
            if (tracker != null) tracker.track(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the input checks of the public overload; ConfigCallback kind 0 calls it with a Config
     * it has already received.
     */
    public static void trackScreenViewEventUnchecked(String screenName, Article article, AppPreferences appPreferences, SessionManager sessionManager, Config config) {
        trackScreenViewEvent(config, screenName, article, appPreferences, sessionManager);
    }

}
