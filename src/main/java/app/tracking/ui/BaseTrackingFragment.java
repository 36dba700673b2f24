/*
 * Base class for fragments that report screen and article views to Firebase, a Google Analytics
 * tracker and the C1 connector. It also offers shared UI helpers for dialogs, toasts, navigation
 * and messages that go through the activity-scoped MainViewModel. onAttach fills the preferences
 * module, the Firebase instance and the session helper that the tracking methods read, so those
 * methods must run only after attach. addTrackingParams writes the Bundle keys that
 * sendTrackingHit later reads as custom dimensions. trackScreenView hands the C1 response to
 * UserPropertiesCallback, which stores the user state and product list that later hits send. The
 * static fields are shared by all instances of all subclasses.
 */
package app.tracking.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.dispatch3.DispatchingCallback;
import app.login.AppPreferences;
import app.login.AppUtils;
import app.login.SessionManager;
import app.welrevan.MainViewModel;

import com.celeraone.connector.sdk.C1Connector;
import com.celeraone.connector.sdk.model.entity.TrackEntity.Action;
import com.celeraone.connector.sdk.model.entity.TrackEntity.Event;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.C1Component;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywall;
import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywallAndroid;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Rating;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;

import de.dk.newsapp.R;

import dialogs.DialogRunner;
import menu.ErrorInfo;
import features.FeatureFlags;
import logging.Logger;
import paywall.PaywallDialogFragment;
import rating.RatingDialogFragment;
import rx.ActionTask;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseTrackingFragment extends Fragment {
    public static final String TAG = "BaseTrackingFragment";
    /**
     * Static, so one value is shared by all instances; addTrackingParams sends it as the client_id
     * Firebase user property.
     */
    public static String clientId;
    /**
     * Shared by all instances and set when the class loads, so the first onResume measures from
     * that moment; onResume moves it forward only when it posts a subscription check.
     */
    public static Date lastResumeTime = new Date();
    /**
     * One instance shared by all fragments; trackScreenView passes its config subscription to it.
     */
    public static final SubscribeComponent subscribeComponent = new SubscribeComponent();
    /**
     * The greedy leading .* puts the capture after the last slash that still allows a match, and
     * the lazy group stops at the first following -id plus digits. Example:
     * .../sport/fussball-sieg-id42.html captures fussball-sieg.
     */
    public static final Pattern appSlugPattern = Pattern.compile(".*/(.+?)-id\\d+.*");

    public SharedPreferencesModule sharedPreferencesModule;
    public FirebaseAnalytics firebaseAnalytics;
    public SessionManager trackingHelper;

    public AppPreferences appPreferences = AppPreferences.INSTANCE;

    /**
     * Appends the debug report to the localized mail body text with no separator; when the
     * fragment is detached, resolveString yields an empty string, so only the report remains.
     */
    public final String buildFeedbackBody(Config configRessort) {
        String email = resolveString(R.string.feedback_mail_body);
        String debugReport = AppUtils.buildDebugReport(configRessort, appPreferences, sharedPreferencesModule, trackingHelper);
        String format = String.format("%s%s", email, debugReport);
        return format;
    }

    /**
     * Posting to the main looper lets callers use this from any thread; when the fragment is
     * detached, no dialog is shown and neither task runs.
     */
    public final void showYesNoDialog(String text, ActionTask positiveTask, ActionTask negativeTask) {
        Context context = getContext();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(new DialogRunner(context, text, positiveTask, negativeTask, 3));
        }
    }

    /**
     * Returns an empty string instead of throwing when the fragment has no context, so callers
     * such as buildFeedbackBody still get a value after detach.
     */
    public final String resolveString(int resId) {
        Context context = getContext();
        if (context != null) {
            return context.getResources().getString(resId);
        }
        return "";
    }

    /**
     * Builds the C1 page-view payload: the action, the content id (the article URL), the base URL
     * from preferences, fixed cms/doc/channel/app values and, only when the connector reports a
     * non-empty session id, that session id.
     */
    public final Event[] buildTrackEvents(String url, C1Connector connector) {
        List localList = new ArrayList();
        localList.add(Event.ACTION.initValue(Action.PAGE_VIEW));
        localList.add(Event.CONTENT_ID.initValue(url));

        String baseUrl = "";
        // Any failure while reading the base URL is swallowed and leaves the URL event empty
        // instead of aborting the tracking call.
        try {
            baseUrl = App.instance.getComponent().getSharedPreferencesModule().getStringSynchronously(C1Component.PRECONDITION_URL_BASE_KEY, "");
        } catch (Exception e) { }
        localList.add(Event.URL.initValue(baseUrl));
        localList.add(Event.CMS_ID.initValue("cms"));
        localList.add(Event.DOC_TYPE.initValue("doc"));
        localList.add(Event.CHANNEL.initValue("channel"));
        localList.add(Event.ORIGIN.initValue("app"));
        // A null connector leaves out the session event.
        String sessionId = connector != null ? connector.getUserModel().getSessionId() : null;
        if (!TextUtils.isEmpty(sessionId)) {
            localList.add(Event.SESSION_ID.initValue(sessionId));
        }
        return (Event[]) localList.toArray(new Event[0]);
    }

    /**
     * Sends one article interaction to Firebase under the event name cat and to the Google
     * Analytics tracker under category artikel; cat is otherwise used only as the content name,
     * while Kategorie is fixed to artikel.
     */
    public final void trackArticleEvent(String cat, String act, String lbl, String articleId) {
        Bundle params = new Bundle();
        params.putString("Kategorie", "artikel");
        params.putString("Aktion", act);
        params.putString("Label", lbl);
        addTrackingParams(params, "artikel");
        params.putString("Artikel ID", articleId);

        // The default parameters are set before logEvent, so this event already carries the
        // article's content id.
        logContentEvent(articleId, cat, "artikel");

        firebaseAnalytics.logEvent(cat, params);
        sendTrackingHit("artikel", act, lbl, params);
    }

    /**
     * Custom dimension 2 is the comma-joined product list and dimension 3 the user state, both
     * stored by UserPropertiesCallback. Dimensions 4 to 8 come from the Bundle keys written by
     * addTrackingParams, and a missing key gives null for that dimension.
     */
    public final void sendTrackingHit(String category, String action, String label, Bundle params) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
        HitBuilders.EventBuilder eventBuilder2 = eventBuilder.setCustomDimension(2, TextUtils.join(",", sharedPreferencesModule.getListStringSynchronously("tracking_user_properties_products_key")));
        HitBuilders.EventBuilder eventBuilder3 = eventBuilder2.setCustomDimension(3, sharedPreferencesModule.getStringSynchronously("tracking_user_properties_user_state_key", (String) null));
        HitBuilders.EventBuilder eventBuilder4 = eventBuilder3.setCustomDimension(4, params.getString("Lokaltitel"));
        HitBuilders.EventBuilder eventBuilder5 = eventBuilder4.setCustomDimension(5, params.getString("Ressorts"));
        HitBuilders.EventBuilder eventBuilder6 = eventBuilder5.setCustomDimension(6, params.getString("Push"));
        HitBuilders.EventBuilder eventBuilder7 = eventBuilder6.setCustomDimension(7, params.getString("Bilder"));
        HitBuilders.EventBuilder eventBuilder8 = eventBuilder7.setCustomDimension(8, params.getString("Seitentyp"));
        Map build = eventBuilder8.build();
        App.instance.getTracker().send(build);
    }

    /**
     * Navigation failures, such as a fragment outside a NavHost or an action that is not valid
     * from the current destination, are logged instead of crashing.
     */
    public final void navigateTo(int resId) {
        try {
            NavHostFragment.findNavController(this).navigate(resId, null);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public final void navigateWithArgs(int resId, Bundle args) {
        try {
            NavHostFragment.findNavController(this).navigate(resId, args);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public final void sendFeedbackMail(String email, String subject, String body, String bccEmail) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        // mailto: with no address limits the handlers to mail apps; the recipients come from the
        // extras.
        intent.setData(Uri.parse("mailto:"));
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("android.intent.extra.EMAIL", email.split(";"));
        }
        if (!(bccEmail == null || TextUtils.isEmpty(bccEmail))) {
            intent.putExtra("android.intent.extra.CC", new String[]{bccEmail});
        }
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        if (body != null) {
            intent.putExtra("android.intent.extra.TEXT", body);
        }
        if (!TextUtils.isEmpty(email)) {
            Context context = getContext();
            if (context != null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(context, "No email client found.", 0).show();
                }
            }
        }
    }

    /**
     * Posts an empty string to the activity-scoped loginLiveData, which is the same effect as
     * openLogin.
     */
    public final void clearPendingText() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewModel forClass = new ViewModelProvider(activity).get(MainViewModel.class);
            ((MainViewModel) forClass).loginLiveData.setValue("");
        }
    }

    /**
     * Logs no event. It sets Firebase default parameters, which are attached to each event logged
     * afterwards until they are replaced, so the last call wins.
     */
    public final void logContentEvent(String id, String category, String page) {
        Bundle params = new Bundle();
        params.putString("content_id", id);
        params.putString("content_name", category);
        params.putString("content_category", page);
        firebaseAnalytics.setDefaultEventParameters(params);
    }

    /**
     * Removes any rating dialog already shown under the same tag in the same transaction, so a
     * repeated call replaces it instead of stacking it. The transaction goes on the back stack.
     * The dialog cannot be dismissed with back or an outside touch, so one of its buttons must
     * close it.
     */
    public final void showRatingDialog(Rating ratingConfig) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = RatingDialogFragment.TAG;
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        Bundle params = new Bundle();
        params.putString("bundle_extra_h1", ratingConfig.getH1());
        params.putString("bundle_extra_txt", ratingConfig.getTxt());
        params.putString("bundle_extra_btn1", ratingConfig.getBtn1());
        params.putString("bundle_extra_btn2", ratingConfig.getBtn2());
        params.putString("bundle_extra_btn3", ratingConfig.getBtn3());
        RatingDialogFragment dialogFragment = new RatingDialogFragment(null);
        dialogFragment.setArguments(params);
        dialogFragment.setCancelable(false);
        dialogFragment.show(ft, tag);
    }

    /**
     * In a detached fragment getActivity is null; the resulting exception falls back to a toast,
     * which is itself skipped when there is no context. -1 is Snackbar.LENGTH_SHORT.
     */
    public final void showSubscriptionSnackbar() {
        try {
            Snackbar k = Snackbar.make(getActivity().findViewById(android.R.id.content), "Abonnement aktiviert", -1);
            k.show();
        } catch (Exception unused) {
            showShortToast("Abonnement aktiviert");
        }
    }

    public final void showToast(String text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, 0).show();
        }
    }

    public final void trackScreenView(String articleUrl, String slug) {
        String pageName;
        String className;
        try {
            URI uri2 = new URI(articleUrl);
            pageName = uri2.getPath();
        } catch (Exception e) {
            Logger.log(e);
            pageName = articleUrl;
        }
        // This matches the first id anywhere in the path, even inside a word. Index 0 is excluded,
        // and the character before id is treated as a separator and dropped.
        if (pageName.indexOf("id") > 0) {
            pageName = pageName.substring(0, pageName.indexOf("id") - 1);
        }
        if (pageName.length() > 100) {
            pageName = pageName.substring(0, 100);
        }
        // A slug that doesn't match the pattern is used whole, still capped at 100 characters; a
        // null slug sends a null screen_class.
        if (slug != null) {
            Matcher matcher = appSlugPattern.matcher(slug);
            if (matcher.find()) {
                slug = matcher.group(1);
            }
            if (slug.length() > 100) {
                className = slug.substring(0, 100);
            } else {
                className = slug;
            }
        } else {
            className = null;
        }
        Bundle params = new Bundle();
        params.putString("screen_name", pageName);
        params.putString("screen_class", className);
        firebaseAnalytics.logEvent("screen_view", params);

        // C1 tracking is optional and kept apart: any error is logged, so Firebase and the tracker
        // still receive the view. UserPropertiesCallback stores the response's user state and
        // products for later hits.
        if (FeatureFlags.c1TrackingEnabled) {
            try {
                C1Connector connector = getConnector2();
                connector.trackEvent(SessionManager.getServiceId(), buildTrackEvents(articleUrl, getConnector2()), new UserPropertiesCallback(this, articleUrl));
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        // The screen name stays set on the shared tracker, so later hits sent through it also
        // carry this name.
        Tracker tracker = App.instance.getTracker();
        tracker.setScreenName(pageName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The config lookup runs only when App.instance.tracker is non-null; its result goes to a
        // DispatchingCallback built with the article URL.
        if (App.instance.tracker != null) {
            subscribeComponent.subscribeT(App.instance.getComponent().getDataModule().getConfigResortUseCase().getConfig(), new DispatchingCallback(this, articleUrl, 24));
        }
    }

    public void close() {
        ComponentActivity baseActivity = getActivity();
        if (baseActivity != null) {
            baseActivity.onBackPressed();
        }
    }

    /**
     * Builds a one-line diagnostic such as netinfo: WIFI, , downSpeed Kbps: 30000. With no active
     * network, getActiveNetworkInfo returns null; the exception is caught and the result holds
     * only netinfo error plus the message.
     */
    public final String getNetworkInfo() {
        Context context = getContext();
        if (context != null) {
            Context ctx = getContext();
            String s1 = "";
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService("connectivity");
                NetworkInfo active = connectivityManager.getActiveNetworkInfo();
                s1 = "netinfo: " + active.getTypeName() + ", " + active.getSubtypeName();
                String typeName = active.getTypeName();
                String subtypeName = active.getSubtypeName();
                NetworkCapabilities linkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (linkCapabilities != null) {
                    int downSpeed = linkCapabilities.getLinkDownstreamBandwidthKbps();
                    linkCapabilities.getLinkUpstreamBandwidthKbps();
                    s1 = s1 + ", downSpeed Kbps: " + downSpeed;
                } else {
                    s1 = s1 + ", no NetworkCapabilities";
                }
                return s1;
            } catch (Exception e) {
                return s1 + " netinfo error: " + e.getMessage();
            }
        }
        return "";
    }

    /**
     * Unlike the other tracking helpers, this one checks firebaseAnalytics for null, so before
     * onAttach it does nothing instead of throwing.
     */
    public final void logFirebaseEvent(String name, Bundle content) {
        FirebaseAnalytics fbAnalytics = firebaseAnalytics;
        if (fbAnalytics != null) {
            fbAnalytics.logEvent(name, content);
        }
    }

    /**
     * Builds the observable on the IO scheduler and delivers its result on the main thread; the
     * task goes to the success callback and errors go to SwitchingCallback.
     */
    @SuppressLint({"CheckResult"})
    public final void loadConfigThen(ActionTask task) {
        AppUtils.createObservable()
                .subscribeOn(App.instance.getComponent().getThreadingModule().getIoScheduler())
                .observeOn(App.instance.getComponent().getThreadingModule().getMainScheduler())
                .subscribe(new DispatchingCallback(this, task, 25), new SwitchingCallback(this, 3));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The tracking methods read these three fields, so the fragment must be attached before
        // they are called; firebaseAnalytics is taken from the attaching context.
        sharedPreferencesModule = App.instance.getComponent().getSharedPreferencesModule();
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        trackingHelper = new SessionManager(sharedPreferencesModule, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-check the in-app subscription depending on the time since the last check
        Date resumeTime = new Date();
        long diff = resumeTime.getTime() - lastResumeTime.getTime();
        // Only the seconds part of the gap counts, because modulo 60 keeps 0 to 59. A 95-second
        // gap gives 35 and triggers a check; a 65-second gap gives 5 and does not.
        long diffSec = TimeUnit.MILLISECONDS.toSeconds(diff) % ((long) 60);
        if (diffSec >= 30) {
            // The timestamp moves only when a check is posted, so resumes that post nothing keep
            // the older reference.
            lastResumeTime = resumeTime;
            try {
                App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.CheckInappSubscription(FeatureFlags.subscriptionSku));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows nothing for a null or empty message or when the fragment is detached.
     */
    public final void showShortToast(String message) {
        Context context = getContext();
        if (!(context == null || message == null || message.isEmpty())) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the error into text through AppUtils and publishes it on the activity-scoped
     * MainViewModel, so the hosting activity can display it; a detached fragment drops it.
     */
    public final void showError(ErrorInfo errorInfo) {
        String msg = AppUtils.parseFieldValue(errorInfo);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewModel forClass = new ViewModelProvider(activity).get(MainViewModel.class);
            ((MainViewModel) forClass).errorMessage.setValue(msg);
        }
    }

    /** Asks the main screen to open the login page. */
    public final void openLogin() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new ViewModelProvider(activity).get(MainViewModel.class).loginLiveData.setValue("");
        }
    }

    /**
     * Like showError, this routes the message through the shared MainViewModel instead of showing
     * it here.
     */
    public final void showNotice(String msg) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewModel forClass = new ViewModelProvider(activity).get(MainViewModel.class);
            ((MainViewModel) forClass).noticeMessage.setValue(msg);
        }
    }

    /**
     * Generic counterpart of trackArticleEvent. The content id default is cleared to null, and
     * name and category become the content name and category defaults, before the event goes to
     * Firebase and the tracker.
     */
    public final void logTrackingEvent(String name, String category, String action, String label,
    String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("Kategorie", category);
        bundle.putString("Aktion", action);
        bundle.putString("Label", label);
        addTrackingParams(bundle, pageType);
        logContentEvent(null, name, category);
        firebaseAnalytics.logEvent(name, bundle);
        sendTrackingHit(category, action, label, bundle);
    }

    /**
     * Only the first Android entry of the config is shown; a null paywall or a null or empty list
     * shows nothing. Unlike the rating dialog, this one can be cancelled.
     */
    public final void showAdditionalPaywall(AdditionalPaywall paywall) {
        if (paywall != null) {
            List<AdditionalPaywallAndroid> androidPaywalls = paywall.android;
            if (!(androidPaywalls == null || androidPaywalls.isEmpty())) {
                AdditionalPaywallAndroid ap = paywall.android.get(0);

                FragmentManager fm = getChildFragmentManager();
                if (fm != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    String tag = PaywallDialogFragment.TAG;
                    Fragment prev = fm.findFragmentByTag(tag);
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    Bundle params = new Bundle();
                    params.putString("bundle_extra_h1", ap.h1);
                    params.putString("bundle_extra_txt1", ap.txt1);
                    params.putString("bundle_extra_btn1", ap.btn1);
                    params.putString("bundle_extra_lnk1", ap.lnk1);
                    PaywallDialogFragment dialogFragment = new PaywallDialogFragment();
                    dialogFragment.setArguments(params);
                    dialogFragment.setCancelable(true);
                    dialogFragment.show(ft, tag);
                }
            }
        }
    }

    /**
     * Fills the Bundle keys that sendTrackingHit maps to custom dimensions 4 to 8 and refreshes
     * the Firebase user properties on each call. Image setting 1 maps to groß, 2 to klein, and any
     * other value, including the default 0, to standard; push is ja or nein, with nein as the
     * default.
     */
    public final void addTrackingParams(Bundle params, String pageType) {
        String location = appPreferences.getLocationId();
        String ressorts = TextUtils.join(",", appPreferences.getQuickmenuRessorts());
        String push = sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE).booleanValue() ? "ja" : "nein";
        int imageQuality = sharedPreferencesModule.getIntSynchronously("imageSize_key", 0);
        String str2 = imageQuality == 1 ? "gro\u00df" : imageQuality == 2 ? "klein" : "standard";
        params.putString("Lokaltitel", location);
        params.putString("Ressorts", ressorts);
        params.putString("Push", push);
        params.putString("Bilder", str2);
        params.putString("Seitentyp", pageType);
        // customer_type and registered are the values UserPropertiesCallback stored from the last
        // C1 response.
        firebaseAnalytics.setUserProperty("customer_type", sharedPreferencesModule.getStringSynchronously("tracking_user_properties_customer_type_key", (String) null));
        firebaseAnalytics.setUserProperty("sso_id", AppUtils.getTempC1UserId(sharedPreferencesModule));
        firebaseAnalytics.setUserProperty("c1_tracking_id", trackingHelper.getTrackingId2());
        firebaseAnalytics.setUserProperty("registered", sharedPreferencesModule.getStringSynchronously("tracking_user_properties_user_state_key", (String) null));
        firebaseAnalytics.setUserProperty("publication_title", location);
        firebaseAnalytics.setUserProperty("client_id", clientId);
        FirebaseAnalytics firebaseAnalytics2 = firebaseAnalytics;
        firebaseAnalytics2.setUserId(AppUtils.getTempC1UserId(sharedPreferencesModule));
    }

    /**
     * Forces font scale 1.0 and recomputes scaledDensity from density, so text sizes ignore the
     * system font-size setting; the result is written into the resources of the activity's base
     * context.
     */
    public final void resetFontScale(Activity act) {
        if (act != null) {
            Configuration config = act.getResources().getConfiguration();
            config.fontScale = 1.0f;
            // Uses the fragment's display metrics object, refilled from the activity's default
            // display before scaledDensity is set.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ((WindowManager) act.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = config.fontScale * metrics.density;
            act.getBaseContext().getResources().updateConfiguration(config, metrics);
        }
    }

    // 8 hides the view (View.GONE) only for an explicit false, otherwise 0 (View.VISIBLE)
    public final int visibilityFor(Boolean visible) {
        return visible != null && !visible.booleanValue() ? 8 : 0;
    }

    public final void logTutorialComplete() {
        logFirebaseEvent("tutorial_complete", AppUtils.createBundle("event_category", "tutorial", "event_action", "complete"));
    }

    /**
     * Posting lets this run from background threads; the activity is captured at call time and is
     * null if the fragment is detached.
     */
    public final void showMessageOnMain(String msg) {
        new Handler(Looper.getMainLooper()).post(new androidx.activity.d_2(new kotlin.Pair<>(getActivity(), msg), 18));
    }

    /**
     * A positive answer runs taskSave and a negative answer runs taskDontSave; when the fragment
     * is detached nothing happens, as in showYesNoDialog.
     */
    public final void askSaveChanges(ActionTask taskSave, ActionTask taskDontSave) {
        showYesNoDialog("Wollen Sie Ihre \u00c4nderungen speichern?", taskSave, taskDontSave);
    }

    /**
     * Looked up again on each call from the app component instead of being kept in the fragment.
     */
    public final C1Connector getConnector2() {
        return App.instance.getComponent().getC1Component().getConnector();
    }

}
