/*
 * Builds the shared connector on first use, then runs a start-up chain: device registration, then
 * session validation. getConnector calls init when no connector exists. init reads the app config,
 * fills the settings from constants and stored preferences, constructs the connector and calls
 * c1RegisterDevice. Only a successful registration leads on to c1ValidateServiceSession. Every
 * outcome of validation posts TRUE to c1ConnectorReady, and a success also stores the user's
 * profile in shared preferences and posts a login-validated event. Stage names and errors are
 * written into App.sessionDebugState along the way.
 */
package com.fenrevia.noz_shz.component.module;

import android.util.Log;

import com.celeraone.connector.sdk.C1Connector;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.celeraone.connector.sdk.logging.C1ConnectorSettingsReference;
import com.celeraone.connector.sdk.model.C1ConnectorSettings;
import com.celeraone.connector.sdk.model.C1LogSettings;
import com.celeraone.connector.sdk.model.C1LogTarget;
import com.celeraone.connector.sdk.model.product.C1ConnectorProductSyncTrigger;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;
import com.celeraone.connector.sdk.util.Debug;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;

import logging.Logger;

import settings.C1SettingsHolder;

import app.login.SessionManager;

import errors.ErrorHandler;

public class C1Component {

    /**
     * Null until init gets past its config check; getConnector treats null as not yet built and
     * reruns init, so while no config exists every call retries and returns null.
     */
    private C1Connector mConnector;

    public static final String PRECONDITION_KEY = "YOUR_C1_CLIENT_KEY";
    public static final String PRECONDITION_SECRET = "YOUR_C1_CLIENT_SECRET";

    public static final String PRECONDITION_ORIGIN = "app";
    public static final String PRECONDITION_IP = "0.0.0.0";

    public static final int PRECONDITION_BATCH = 5;

    public static final boolean PRECONDITION_SECURITY_ENABLED = true;

    /**
     * Preference key whose stored value initPreconditionSettings uses as the API base URL; the two
     * keys below it are read the same way for the CIP base URL and the store ID.
     */
    public static String PRECONDITION_URL_BASE_KEY = "c1_base_url";

    public static String PRECONDITION_CIP_URL_BASE_KEY = "c1_cip_base_url";

    public static String PRECONDITION_STORE_ID_KEY = "c1_store_id";

    public static String PRECONDITION_SERVICE_ID_KEY = "c1_service_id";

    /**
     * Static, so these hold one value per process; init sets them from the first paywall entry,
     * and they stay null until init has run with a config.
     */
    public static String USER_PROPERTY_TIMESTAMP_FIRST_INSTALL;
    public static String USER_PROPERTY_TIMESTAMP_FIRST_LOGIN;

    /**
     * Carries the settings built by initPreconditionSettings to the connector constructor; init
     * replaces it with a new holder before those settings are built.
     */
    private C1SettingsHolder mAppEntity;


    public C1Component() {
    }

    /**
     * After one successful init, later calls return the same instance without registering the
     * device again.
     */
    public C1Connector getConnector() {
        if (null == mConnector) {
            init();
        }

        return mConnector;
    }


    public void init() {
        mAppEntity = new C1SettingsHolder();
        App.Companion companion = App.Companion;
        Config config = App.config;
        // Without a config the method stops before any connector is made, leaving mConnector null
        // so a later getConnector call tries again.
        if (config == null) {
            return;
        }
        // Only the first paywall is used; an empty list makes get(0) throw out of init.
        Paywall currentPaywall = config.paywall.get(0);
        USER_PROPERTY_TIMESTAMP_FIRST_INSTALL = currentPaywall.c1UserPropertyDateOfFirstInstall;
        USER_PROPERTY_TIMESTAMP_FIRST_LOGIN = currentPaywall.c1UserPropertyDateOfFirstLogin;

        // Must run before the constructor below, which reads the mAppEntity.settings that this
        // call assigns.
        initPreconditionSettings(PRECONDITION_ORIGIN, PRECONDITION_IP, C1ConnectorProductSyncTrigger.START);

        mConnector = new C1Connector(App.instance.getApplicationContext(), mAppEntity.settings);

        try {
            // A failure here is recorded and logged but does not stop init, so device registration
            // still runs.
            mConnector.enableNetworkSecurityHeader(mAppEntity.settings.isNetworkSecurityHeaderEnabled());
        } catch (Exception ex) {
            App.Companion companion1 = App.Companion;
            App.Companion companion2 = App.Companion;
            App.sessionDebugState.recordException(ex);
            Log.e("App", "c1EnableNetworkSecurityHeader", ex);
        }

        // Starts the registration-then-validation chain, which continues through the callbacks
        // below.
        c1RegisterDevice();
    }

    private void initPreconditionSettings(String origin, String ip, C1ConnectorProductSyncTrigger notificationSyncTrigger) {

        App.Companion companion1 = App.Companion;
        App.Companion companion2 = App.Companion;
        // Each step of the chain overwrites this stage name, so the debug state shows the last
        // stage reached.
        App.sessionDebugState.processingFunction = "initPreconditionSettings";

        C1ConnectorSettings settings = new C1ConnectorSettings();
        io.reactivex.functions.Consumer<Throwable> errorConsumer = ErrorHandler.DEFAULT;

        // Each preference read falls back to its default, and any exception from the read is
        // swallowed so the default stays in place; the same pattern repeats for the CIP URL and
        // store ID.
        String url = "";
        try {
            url = App.instance.getComponent().getSharedPreferencesModule().getStringSynchronously(PRECONDITION_URL_BASE_KEY, "");
        } catch (Exception ignored) {
        }
        settings.setApiBaseUrl(url);

        String cip_url = "";
        try {
            cip_url = App.instance.getComponent().getSharedPreferencesModule().getStringSynchronously(PRECONDITION_CIP_URL_BASE_KEY, "");
        } catch (Exception ignored) {
        }
        settings.setCipBaseUrl(cip_url);

        String storeId = "";
        try {
            storeId = App.instance.getComponent().getSharedPreferencesModule().getStringSynchronously(PRECONDITION_STORE_ID_KEY, "");
        } catch (Exception ignored) {
        }
        settings.setStoreId(storeId);

        // Origin, IP and sync trigger come from the caller; init passes PRECONDITION_ORIGIN,
        // PRECONDITION_IP and START.
        settings.setOrigin(origin);
        settings.setIp(ip);
        settings.setTrackingFlushLimit(PRECONDITION_BATCH);
        settings.setClientKey(PRECONDITION_KEY);
        settings.setClientSecret(PRECONDITION_SECRET);
        settings.setAppId("YOUR_C1_APP_ID");
        settings.setEnableNetworkSecurityHeader(PRECONDITION_SECURITY_ENABLED);
        settings.setInAppOfferSyncTrigger(notificationSyncTrigger);
        settings.setNtpTimeSync(true);
        settings.setEnableApiOutput(true);

        // build log settings and attach it to connector settings
        final C1LogSettings c1LogSettings = new C1LogSettings();
        // Logging is built switched off, with three targets (verbose console, verbose file, error
        // file) still added, and its session is started with the application context.
        c1LogSettings.setEnabled(false);
        c1LogSettings.setMaximumLogFileCount(3);
        c1LogSettings.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.VERBOSE, C1LogTarget.C1LogType.CONSOLE, false));
        c1LogSettings.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.VERBOSE, C1LogTarget.C1LogType.FILE, false));
        c1LogSettings.addTarget(new C1LogTarget(C1LogTarget.C1LogLevel.ERROR, C1LogTarget.C1LogType.FILE, false));
        c1LogSettings.startSession(App.instance.getApplicationContext());

        settings.setC1LogSettings(c1LogSettings);

        // The same settings object goes to the static settings reference, to the holder that init
        // hands to the connector constructor, and to Debug.
        C1ConnectorSettingsReference.setC1ConnectorSettings(settings);
        mAppEntity.settings = settings;
        Debug.setConnectorSettings(settings);
    }

    /**
     * Registers this device in the service
     */
    private void c1RegisterDevice() {
        App.Companion companion1 = App.Companion;
        App.Companion companion2 = App.Companion;
        App.sessionDebugState.processingFunction = "c1RegisterDevice";

        // Reset before the call so the flag reads true only once onSuccess runs for this attempt.
        App.sessionDebugState.isDeviceRegistered = false;

        try {

            // Cancel and failure only record the error; in this class c1ConnectorReady is posted
            // only from the validation step, so those paths leave it unposted here.
            mConnector.registerDeviceForService(SessionManager.getServiceId(), new WebServiceCallback<C1ConnectorTrackingIdResponse>() {

                @Override
                public void onCancel() {
                    Log.e("App", "c1RegisterDevice Canceled");

                    App.Companion companion1 = App.Companion;
                    App.Companion companion2 = App.Companion;
                    App.sessionDebugState.recordException(new Exception("c1RegisterDevice Canceled"));
                }

                @Override
                public void onFailure(Exception ex) {
                    Log.e("App", "c1RegisterDevice Failure", ex);

                    App.Companion companion1 = App.Companion;
                    App.Companion companion2 = App.Companion;
                    App.sessionDebugState.recordException(ex);
                }

                @Override
                public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse response) {
                    String trackingId = response.getTracking_id();

                    App.Companion companion1 = App.Companion;
                    App.Companion companion2 = App.Companion;
                    App.sessionDebugState.isDeviceRegistered = true;

                    String serviceId = SessionManager.getServiceId();
                    C1Connector connector = mConnector;
                    try {
                        // The device update is sent with a null second argument and a no-op
                        // completion; an exception from it is only logged, so validation below
                        // still follows.
                        connector.updateDeviceOnService(serviceId, null, new app.login.CompletionVoidCallback(() -> { }));
                    } catch (Exception ex) {
                        Log.e("C1Utils", "c1UpdateDevice Error", ex);
                    }
                    // This is the only call to validation, so validation runs only after a
                    // successful registration.
                    c1ValidateServiceSession();
                }
            });

        } catch (Exception ex) {
            App.Companion companion4 = App.Companion;
            App.Companion companion3 = App.Companion;
            App.sessionDebugState.recordException(ex);
            Log.e("App", "c1RegisterDevice Error", ex);
        }
    }


    /**
     * Checks if the current session of the service is valid
     */
    private void c1ValidateServiceSession() {
        App.Companion companion1 = App.Companion;
        App.Companion companion2 = App.Companion;
        App.sessionDebugState.processingFunction = "c1ValidateServiceSession";

        // Cleared before validating so the flag is true only after onSuccess completes.
        App.sessionDebugState.isC1ServiceSessionValidated = false;

        // getConnector is used here, but init has already set the connector by this point, so no
        // second init runs.
        try {
            // validate the current session
            getConnector().validateServiceSession(SessionManager.getServiceId(), new WebServiceCallback<C1ConnectorSessionResponse>() {
                @Override
                public void onCancel() {
                    App.Companion companion1 = App.Companion;
                    App.Companion companion2 = App.Companion;
                    App.sessionDebugState.processingFunction = "finished - onCancel";

                    // Every outcome, including cancel and a thrown exception, posts TRUE, so
                    // observers learn that start-up finished, not that the session is valid;
                    // isC1ServiceSessionValidated tells the two apart.
                    App.instance.c1ConnectorReady.postValue(Boolean.TRUE);
                }

                @Override
                public void onFailure(Exception ex) {
                    App.Companion companion1 = App.Companion;
                    App.Companion companion2 = App.Companion;
                    App.sessionDebugState.processingFunction = "finished - onFailure";

                    App.instance.c1ConnectorReady.postValue(Boolean.TRUE);

                    // Ready is posted first; the request to recreate the session follows it.
                    maybeRecreateSession();
                }

                @Override
                public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorSessionResponse sessionResponse) {
                    App.Companion companion1 = App.Companion;
                    App.Companion companion2 = App.Companion;
                    App.sessionDebugState.processingFunction = "finished - onSuccess";

                    // The profile is read through chained getters on the session response; a null
                    // link anywhere in the chain throws out of onSuccess before any preference is
                    // written.
                    String firstName = sessionResponse.getSession().getMasterdata().getFirst_name();
                    String lastName = sessionResponse.getSession().getMasterdata().getLast_name();
                    String gender = sessionResponse.getSession().getMasterdata().getGender();
                    String c1UserState = sessionResponse.getSession().getUser().getState();
                    String emailAddress = sessionResponse.getSession().getMasterdata().getEmail();

                    // The login flag and profile are stored before ready and the login event are
                    // posted, so listeners that read preferences see the new values.
                    App.instance.getComponent().getSharedPreferencesModule().putBooleanSynchronously("is_user_logged_in_key", true);

                    // Plain concatenation: a null last name gives a stored name ending in " null",
                    // and two nulls give "null null".
                    String userName = firstName + " " + lastName;
                    App.instance.getComponent().getSharedPreferencesModule().putStringSynchronously("user_name_key", userName);

                    App.instance.getComponent().getSharedPreferencesModule().putStringSynchronously("user_email_key", emailAddress);

                    App.instance.getComponent().getSharedPreferencesModule().putStringSynchronously("user_gender_key", gender);

                    App.instance.getComponent().getSharedPreferencesModule().putStringSynchronously("c1_user_state_key", c1UserState);

                    App.sessionDebugState.isC1ServiceSessionValidated = true;

                    App.instance.c1ConnectorReady.postValue(Boolean.TRUE);
                    // Only this success path posts the login-validated event, and it always
                    // carries true.
                    App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.OnLoginValidated(true));
                }
            });
        } catch (Exception ex) {

            App.Companion companion4 = App.Companion;
            App.Companion companion5 = App.Companion;
            App.sessionDebugState.processingFunction = "finished - Error";
            App.sessionDebugState.recordException(ex);

            App.instance.c1ConnectorReady.postValue(Boolean.TRUE);
        }
    }

    /**
     * Asks {@link SessionManager} to create a session again
     */
    private void maybeRecreateSession() {
        // Builds a fresh SessionManager on the shared preferences module with a null second
        // argument and asks it to create a session; any exception goes to Logger instead of
        // reaching the failure callback.
        try {
            (new SessionManager(App.instance.getComponent().getSharedPreferencesModule(), null)).createSession(null);
        } catch (Exception ex) {
            Logger.log(ex);
        }
    }
}
