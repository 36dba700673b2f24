/*
 * Runs the consent step of the app: on each resume it shows either a GDPR consent message or the
 * privacy manager through a client from buildCmpClient, or, when consent is off by feature flag,
 * moves straight on through subscribeForSourceAction. The client's callbacks go to helper objects
 * that receive this fragment. subscribeForSourceAction picks the next step from the
 * "source_action_id" argument: it loads the config for onboarding or main, or closes for menu.
 * onCreate must run first, since it creates subscribeComponent2, which onDestroy disposes;
 * handleDeeplink gathers deep-link, push, widget and wear data from the activity intent, clears it
 * and navigates onward.
 */
package com.fenrevia.noz_shz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import app.core.ActionConsentToMainActivityArgs;
import app.core.ConfigLoadedConsumer;
import app.core.ConsentFragmentCallbackA;
import app.core.LocationSelectionConsumer;
import app.login.AppPreferences;
import app.tracking.ui.BaseTrackingFragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.sourcepoint.gdpr_cmplibrary.ConsentLibBuilder;
import com.sourcepoint.gdpr_cmplibrary.ConsentLibException;
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib;
import com.sourcepoint.gdpr_cmplibrary.NativeMessage;

import androidx.core.content.ContextCompat;

import de.dk.newsapp.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

import logging.Logger;

import org.json.JSONException;

import sdk.TrackingSdk;
import util.UrlUtils;
import features.FeatureFlags;

public class ConsentFragment extends BaseTrackingFragment {
    public final int accountId = FeatureFlags.cmpAccountId;
    public final int pmId = FeatureFlags.cmpPropertyId;
    public final String propertyName = FeatureFlags.cmpPropertyName;
    public final String pmConfig = FeatureFlags.cmpPmId;
    public final String targetingApp = FeatureFlags.cmpTargetingApp;
    /**
     * Resolved when the fragment is constructed, so the App singleton and its component must exist
     * before any instance is created.
     */
    public final SharedPreferencesModule sharedPreferencesModule2 = App.Companion.getInstance().getComponent().getSharedPreferencesModule();
    public SubscribeComponent subscribeComponent2;
    public int transparentColor;
    public int textColor;
    public int whiteColor;
    public Drawable buttonBackground;
    public ViewGroup container;
    /**
     * Static, so it is shared by every instance and overwritten by each buildCmpClient call; it
     * stays empty until the first build.
     */
    public static String authId = "";
    public AppPreferences consentMode = AppPreferences.INSTANCE;

    /**
     * Builds a new client on every call: it picks the auth id, registers the callbacks and the
     * "app" targeting param, then builds. Callers run or show the client at once, and the fragment
     * keeps no reference to it.
     */
    public final GDPRConsentLib buildCmpClient() {
        if (FeatureFlags.cmpUseTrackingIdAsAuthId) {
            // Use the tracking id as AUTH_ID when the flag is enabled
            authId = getConnector2().getTrackingId();
            Logger.tree.i("CMP AUTH_ID (C1): %s", authId);
        } else {
            // Generate a random AUTH_ID and persist it so it stays stable across calls
            String randomAuthId = sharedPreferencesModule2.getStringSynchronously("generated_random_auth_id", null);
            // The null default makes a missing stored id detectable, and only then is a new one
            // generated.
            if (randomAuthId == null) {
                StringBuilder id = new StringBuilder();
                // Joins two longs as hex without leading zeros, e.g. uniqueLong 255 and random
                // 4096 give "android_ff_1000"; a negative long prints as 16 hex digits.
                id.append("android_")
                        .append(Long.toHexString(UrlUtils.uniqueLong()))
                        .append("_")
                        .append(Long.toHexString(new Random().nextLong()));
                randomAuthId = id.toString();
                // Stored before use so later builds, including after a restart, reuse the same id
                // instead of making a new one.
                sharedPreferencesModule2.putStringSynchronously("generated_random_auth_id", randomAuthId);
            }
            authId = randomAuthId;
            Logger.tree.i("CMP AUTH_ID (gen): %s", authId);
        }
        ConsentLibBuilder cmpConfig = GDPRConsentLib.newBuilder(accountId, propertyName, pmId, pmConfig, getContext());
        // UI-ready and error both go to ConsentFragmentCallbackA, each through its own instance.
        cmpConfig.setOnConsentUIReady(new ConsentFragmentCallbackA(this));
        cmpConfig.setOnConsentReady(new ConfigLoadedConsumer(this));
        cmpConfig.setOnConsentUIFinished(new LocationSelectionConsumer(this));
        // setTargetingParam can throw JSONException; the failure is only logged, and the client is
        // still built without this param.
        try {
            cmpConfig.setTargetingParam("app", targetingApp);
        } catch (JSONException e) {
            Log.e("ConsentLibBuilder", "Error trying to parse targetting param: [app, " + targetingApp + "]", e);
        }
        cmpConfig.setAuthId(authId);
        cmpConfig.setOnError(new ConsentFragmentCallbackA(this));
        GDPRConsentLib client = cmpConfig.build();
        return client;
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise it fills the navigation args from
     * the launching intent, finishes the activity and navigates; when the activity was launched
     * from recent history the args stay empty, so old data is not replayed.
     */
    public final void handleDeeplink() {
        Activity activity = getActivity();
        if (activity != null) {
            final ActionConsentToMainActivityArgs args = new ActionConsentToMainActivityArgs();

            Intent intent = activity.getIntent();
            if (intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)) {
                String deeplinkData = null;

                intent = activity.getIntent();
                if (intent != null) {
                    String action = intent.getAction();
                    Uri data = intent.getData();
                    // Only a VIEW intent that carries data counts as a deep link.
                    if (data != null && Intent.ACTION_VIEW.equals(action)) {
                        // Clear the consumed deep link from the intent
                        intent.setAction("");
                        intent.setData(null);
                        // Put back on the activity so a later getIntent call sees the cleared
                        // intent and does not handle the link twice.
                        activity.setIntent(intent);
                        deeplinkData = data.toString();
                    }
                }

                if (deeplinkData != null) {
                    args.arguments.put("deeplink_data", deeplinkData);
                }
                String pushMessageData = readAndClearExtra(activity, "PUSH_RECEIVE_EVENT");
                if (pushMessageData != null) {
                    args.arguments.put("push_message_data", pushMessageData);
                }

                String widgetArticleData = readAndClearExtra(activity, "widget_open_article_arg");
                if (widgetArticleData != null) {
                    args.arguments.put("widget_article_data", widgetArticleData);
                }

                String wearArticleData = readAndClearExtra(activity, "wear_open_article_arg");
                if (wearArticleData != null) {
                    args.arguments.put("wear_article_data", wearArticleData);
                }
            }
            // The activity is finished first; navigation is still tried, and any failure is logged
            // rather than thrown.
            activity.finish();

            try {
                NavHostFragment.findNavController(this).navigate(args);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Returns the string extra and removes it from the activity's intent so it is read only once.
     * It returns null when there is no intent or no such extra, and getStringExtra also yields
     * null if the extra is not a String, though that extra is still removed.
     */
    public final String readAndClearExtra(Activity activity, String extra) {
        Intent mIntent = activity.getIntent();
        if (mIntent != null && mIntent.hasExtra(extra)) {
            String result = mIntent.getStringExtra(extra);
            mIntent.removeExtra(extra);
            activity.setIntent(mIntent);
            return result;
        }
        return null;
    }

    /**
     * Requires arguments holding "source_action_id"; a missing bundle or key throws
     * NullPointerException. Onboarding and main both subscribe to the config and differ only in
     * the consumer that receives it, menu closes at once, and any other value does nothing.
     */
    public final void subscribeForSourceAction() {
        if (getArguments().getString("source_action_id").equals("source_action_value_onboarding")) {
            subscribeComponent2.subscribeT(App.Companion.getInstance().getComponent().getDataModule().getConfigResortUseCase().getConfig(), new ConfigLoadedConsumer(this));
        } else if (getArguments().getString("source_action_id").equals("source_action_value_main")) {
            subscribeComponent2.subscribeT(App.Companion.getInstance().getComponent().getDataModule().getConfigResortUseCase().getConfig(), new LocationSelectionConsumer(this));
        } else if (getArguments().getString("source_action_id").equals("source_action_value_menu")) {
            close();
        }
    }

    /**
     * Each flag drives one service: analytics sets Firebase collection, ads enables the tracking
     * SDK, and the Google Analytics flag is inverted into an opt-out, so true keeps it on.
     */
    public final void applyAnalyticsConsent(boolean isAnalyticsEnabled, boolean isAdsEnabled, boolean isGoogleAnalyticsEnabled) {
        // Firebase Analytics
        FirebaseAnalytics.getInstance(App.Companion.getInstance().getApplicationContext()).setAnalyticsCollectionEnabled(isAnalyticsEnabled);
        // Errors from the tracking SDK are only printed, so the Google Analytics step below still
        // runs.
        try {
            Context context = App.Companion.getInstance().getApplicationContext();
            TrackingSdk instance = TrackingSdk.INSTANCE;
            // Initialization holds the TrackingSdk class lock so parallel callers cannot
            // initialize it at the same time.
            synchronized (TrackingSdk.class) {
                Intrinsics.checkNotNullParameter(context, "applicationContext");
                TrackingSdk.initialize(context);
            }
            TrackingSdk.setEnabled(isAdsEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Google Analytics
        GoogleAnalytics.getInstance(App.Companion.getInstance().getApplicationContext()).setAppOptOut(!isGoogleAnalyticsEnabled);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because subscribeForSourceAction, which onResume may call, and onDestroy
        // both use it.
        subscribeComponent2 = new SubscribeComponent();
        // Colors and the button background are read once from the application context, so they do
        // not need an attached activity.
        this.transparentColor = ContextCompat.getColor(App.Companion.getInstance(), R.color.transparent);
        this.textColor = ContextCompat.getColor(App.Companion.getInstance(), R.color.consent_fragment_text);
        this.whiteColor = ContextCompat.getColor(App.Companion.getInstance(), R.color.white);
        buttonBackground = ContextCompat.getDrawable(App.Companion.getInstance(), R.drawable.background_input_button);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the root to the container.
        View root = inflater.inflate(R.layout.fragment_consent, container, false);
        this.container = root.findViewById(R.id.consent_container);
        View continueButton = root.findViewById(R.id.btn_continue);
        // Both buttons are optional in the layout, and each is wired only if present.
        if (continueButton != null) {
            continueButton.setOnClickListener(v -> subscribeForSourceAction());
        }
        View showPM = root.findViewById(R.id.btn_showpm);
        if (showPM != null) {
            // Each tap builds a fresh client, which also recomputes the static authId.
            showPM.setOnClickListener(v -> buildCmpClient().showPm());
        }
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the config subscriptions made by subscribeForSourceAction, whose consumers hold
        // this fragment.
        this.subscribeComponent2.dispose();
    }

    /**
     * Runs on every resume, so the consent flow starts again each time the fragment returns to the
     * foreground. Menu opens the privacy manager directly; any other source runs the first-layer
     * message with the custom layout.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (FeatureFlags.consentEnabled) {
            if (getArguments().getString("source_action_id").equals("source_action_value_menu")) {
                GDPRConsentLib cmpClient = buildCmpClient();
                TextUtils.isEmpty(null);
                cmpClient.showPm();
            } else {
                GDPRConsentLib cmpClient = buildCmpClient();
                // Add custom layout for Native Message
                CustomNativeMessage customNativeMessage = new CustomNativeMessage(getContext());
                // A failure while showing it reaches the client's error callback.
                cmpClient.run(customNativeMessage);
            }
        } else {
            subscribeForSourceAction();
        }
    }

    /**
     * Supplies the app's own layout for the library's native consent message: init inflates
     * custom_layout_cl into this view and hands each button and text view to the base class. All
     * six ids must exist in that layout, or findViewById returns null for the missing ones.
     */
    public final class CustomNativeMessage extends NativeMessage {

        public CustomNativeMessage(Context context) {
            super(context);
        }

        @Override
        public final void init() {
            inflate(getContext(), R.layout.custom_layout_cl, this);
            setAcceptAll((Button) findViewById(R.id.accept_all_cl));
            setRejectAll((Button) findViewById(R.id.reject_all_cl));
            setShowOptions((Button) findViewById(R.id.show_options_cl));
            setCancel((Button) findViewById(R.id.cancel_cl));
            setTitle((TextView) findViewById(R.id.title_cl));
            setBody((TextView) findViewById(R.id.body_cl));
        }
    }
}
