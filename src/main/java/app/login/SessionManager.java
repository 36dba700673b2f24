/*
 * Drives the user's session against the C1Connector SDK: creating and validating the service
 * session, ending it, fetching entitlements and user properties, and keeping user details and
 * first-install and first-login timestamps in shared preferences. Each server call answers through
 * a WebServiceCallback, often one of the small callback classes, which turn SDK outcomes into
 * CompletionCallback, EntitlementsCallback or LoginResultListener calls. The preferences are the
 * shared state: createSession sets "is_user_logged_in_key" and TerminateCallback clears it,
 * checkLogin reads it before asking the server, and loadEntitlements reads the cached
 * "user_entitlements_key" that createSession resets. Problems go to Firebase Analytics,
 * Crashlytics or the View2.
 */
package app.login;

import android.os.Bundle;

import com.celeraone.connector.sdk.C1Connector;
import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;
import com.celeraone.connector.sdk.remoting.WebServiceException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.C1Component;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Tracking;

import java.util.List;

import actions.SessionAction;
import activation.ActivationActions;
import cancellation.CancelActions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import failure.ExceptionAction;
import handlers.ServiceErrorAction;
import handlers.SessionLambda;
import logging.Logger;
import mvp.View2;
import termination.TerminationActions;
import util.UrlUtils;

public class SessionManager {
    /**
     * Shared by all instances; ServiceTicketCallback passes it to terminateSession when a service
     * ticket request is cancelled.
     */
    public static TerminationActions defaultErrorCode = TerminationActions.DEFAULT;
    /**
     * Parses the cached entitlements JSON in loadEntitlements into an Entitlement array.
     */
    public final Gson gson = new Gson();
    public FirebaseAnalytics analytics;
    /**
     * May be null, since CoroutineSessionManager passes none; logProtocol checks for that, and
     * reportError falls into its catch.
     */
    public final View2 protocolInfo;
    public final SharedPreferencesModule preferences;

    public SessionManager(SharedPreferencesModule preferences, View2 pi) {
        this.preferences = preferences;
        this.protocolInfo = pi;

        // Needs App.instance to exist before any SessionManager is built.
        this.analytics = FirebaseAnalytics.getInstance(App.instance.getApplicationContext());
    }

    /**
     * Copies the first Tracking entry's C1 base URLs, store and service ID into preferences under
     * the C1Component keys, where getServiceId later reads the service ID. An empty or null
     * tracking list throws at get(0) before anything is written; the catch logs it and the old
     * values stay.
     */
    public static void storeTrackingConfig(Config config) {
        try {
            Tracking tracking = config.tracking.get(0);
            App.instance.getComponent().getSharedPreferencesModule()
                    .putStringSynchronously(C1Component.PRECONDITION_URL_BASE_KEY, tracking.c1ApiBaseUrl);
            App.instance.getComponent().getSharedPreferencesModule()
                    .putStringSynchronously(C1Component.PRECONDITION_CIP_URL_BASE_KEY, tracking.c1CipBaseUrl);
            App.instance.getComponent().getSharedPreferencesModule()
                    .putStringSynchronously(C1Component.PRECONDITION_STORE_ID_KEY, tracking.c1Store);
            App.instance.getComponent().getSharedPreferencesModule()
                    .putStringSynchronously(C1Component.PRECONDITION_SERVICE_ID_KEY, tracking.c1ServiceId);
        } catch (Exception e) {
            Logger.log(e);
        }
    }
    
    // --- Helpers ---
    public void reportError(String msg) {
        // Exceptions thrown while logging, including the one from a null protocolInfo, are caught
        // and logged, so they don't reach the SDK callbacks that call this.
        try {
            this.protocolInfo.log(msg);
        } catch (Exception e) {Logger.log(e);}
    }
    
    /**
     * Writes one protocol block to Crashlytics: a header, the build info line, the view
     * description when there is a view, the tracking ID and a footer, joined by ",\n". It then
     * records a Throwable whose message is the given error, so the block appears as a log attached
     * to a non-fatal report titled by that error.
     */
    public void logProtocol(String error) {
        StringBuffer buf = new StringBuffer();
        buf.append("------------------ Begin Protocol ------------------");
        buf.append(",\n");
        buf.append(AppUtils.buildInfoLine());
        buf.append(",\n");
        if(this.protocolInfo != null) {
            buf.append(this.protocolInfo.describe());
            buf.append(",\n");
        }
        buf.append(describeTrackingId());
        buf.append(",\n");
        buf.append("------------------ End Protocol ------------------");
        String content = buf.toString();
        try {
            FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
            reporter.log(content);
            reporter.recordException(new Throwable(error));
        } catch (Exception e) {Logger.log(e);}
    }

    /**
     * ServiceException carries the server's message; the other two carry none and tell what went
     * wrong by type alone.
     */
    public static final class ServiceException extends RuntimeException {
        public ServiceException(String msg) {
            super(msg);
        }
    }
    public static final class UserNotActivatedException extends RuntimeException {}
    public static final class LoginFailedException extends RuntimeException {}

    /**
     * The callback of creating a service session.
     */
    public interface ServiceCallback extends WebServiceCallback {
    }

    /**
     * Creates a service session for the stored service ID and reports the result to callback,
     * which may be null. Only a user whose state is exactly "activated" counts as logged in. Any
     * other state, a cancel or a failure ends the global session again through terminateSession,
     * with an action for that case.
     */
    public void createSession(CoroutineSessionManager.LoginResultListener<String> callback) {
        try {
            getC1().createServiceSession(
                    getServiceId(),
                    new ServiceCallback() {

                        @Override
                        public void onSuccess(ApiResponseStatus status, Object responseObj) {
                            C1ConnectorSessionResponse response = (C1ConnectorSessionResponse) responseObj;
                            // contentEquals is an exact, case-sensitive match, so a state of
                            // "Activated" or "inactive" takes the else branch.
                            if (response.getSession().getUser().getState().contentEquals("activated")) {

                                Bundle params = AppUtils.createBundle(
                                        "event_category", "account",
                                        "event_action", "user_login",
                                        "event_label", "success"
                                );
                                analytics.logEvent("user_login_success", params);

                                String first_name = response.getSession().getMasterdata().getFirst_name();
                                String last_name = response.getSession().getMasterdata().getLast_name();
                                String email = response.getSession().getMasterdata().getEmail();
                                String gender = response.getSession().getMasterdata().getGender();
                                String state = response.getSession().getUser().getState();
                                response.getSession().getId();

                                // This is the login flag checkLogin reads; TerminateCallback sets
                                // it back to false once a session end succeeds.
                                preferences.putBooleanSynchronously("is_user_logged_in_key", true);

                                // A null part is written as the text "null": first name "A" with
                                // no last name stores "A null".
                                preferences.putStringSynchronously("user_name_key", first_name + " " + last_name);
                                preferences.putStringSynchronously("user_email_key", email);
                                preferences.putStringSynchronously("user_gender_key", gender);
                                preferences.putStringSynchronously("c1_user_state_key", state);
                                // loadEntitlements reads this key and goes to the server when it
                                // gets null, so entitlements are fetched afresh after login.
                                preferences.putStringSynchronously("user_entitlements_key", null);

                                // Posted after the preference writes, so subscribers reading them
                                // see the new user.
                                App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.OnLoginValidated(true));

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                logLoginFailure("c1CreateServiceSession");
                                // The session end is requested before the callback hears of the
                                // failure; the action runs later from TerminateCallback.
                                terminateSession(ActivationActions.USER_NOT_ACTIVATED);

                                if (callback != null) {
                                    callback.onFailure(new UserNotActivatedException());
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            logLoginFailure("c1CreateServiceSession");
                            terminateSession(CancelActions.SESSION_CANCELED);

                            if (callback != null) {
                                callback.onCancel();
                            }
                        }

                        @Override
                        public void onFailure(final Exception e) {
                            logLoginFailure("c1CreateServiceSession");

                            if (e instanceof WebServiceException) {
                                WebServiceException wse = (WebServiceException) e;

                                // A device-limit error hands the callback to the SessionLambda
                                // instead of calling it here. runOnFailure is true, so that action
                                // runs whether ending the session succeeds, fails or is cancelled.
                                if (wse.getMessage().contains("devicelimit:")) {
                                    terminateSession(new SessionLambda(this, callback, 7), true);
                                } else {
                                    // Other server errors end the session and report a
                                    // ServiceException holding the server's message.
                                    terminateSession(new ServiceErrorAction(e, wse, 2));
                                    if (callback != null) {
                                        callback.onFailure(new ServiceException(e.getMessage()));
                                    }
                                }
                            } else {
                                // Exceptions that are not WebServiceExceptions take the same route
                                // with their own action.
                                terminateSession(new UnhandledExceptionLogger(e, 1));
                                if (callback != null) {
                                    callback.onFailure(new ServiceException(e.getMessage()));
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Reached when the call throws before any request goes out, for example when getC1
            // returns null. This path uses onError instead of onFailure, so listeners can tell it
            // apart from an SDK-reported failure.
            Logger.log(e);
            logLoginFailure("c1CreateServiceSession");
            terminateSession(new ExceptionAction(e));
            if (callback != null) {
                callback.onError(new ServiceException(e.getMessage()));
            }
        }
    }

    /**
     * Logs the "user_login_fail" analytics event, labelled with the failing function, e.g. "fail -
     * c1CreateServiceSession".
     */
    public void logLoginFailure(String function) {
        Bundle params = AppUtils.createBundle(
                "event_category", "account",
                "event_action", "user_login",
                "event_label", "fail - " + function);
        analytics.logEvent("user_login_fail", params);
    }

    /**
     * Returns the application component's connector, creating the component first when there is
     * none. The result can be null, which is only logged here, so callers either test for null or
     * rely on a surrounding catch.
     */
    public static C1Connector getC1() {
        // Lazily create the application component if it does not exist yet.
        if (App.instance.component == null) {
            App.instance.component = new ApplicationComponent(App.instance);
        }

        final ApplicationComponent component = App.instance.getComponent();
        C1Connector c1Connectore = component.getC1Component().getConnector();
        if(c1Connectore==null) { 
            Logger.tree.e("getC1 Connector is NULL. Reset C1Connector did not help.", new Object[0]);
        }
        return c1Connectore;
    }

    /**
     * A subscriber according to BillingHelper passes at once, whatever the entitlements. Otherwise
     * the result is true when any entitlement id exactly equals any product id: entitlements "a"
     * and "b" with products ["b"] give true, and products ["c"] give false. A null or empty array
     * or list gives false.
     */
    public static boolean hasEntitlement(Entitlement[] entitlements, List<String> productids) {
        final ApplicationComponent component = App.instance.getComponent();
        BillingHelper bh = component.getBillingHelper();
        if(bh!=null && bh.isUserSubscriber()) {
            return true;
        }
        
        if(entitlements==null||productids==null) return false;
        for(int e=0; e<entitlements.length; e++) {
            for(String pi : productids) {
                if(entitlements[e].getEntitlement_id().contentEquals(pi)) return true;
            }
        }
        return false;
    }

    /**
     * Reports the user's entitlements, from the preferences cache when present, else from the
     * server. The cached path calls callback at once, before this method returns. The server path
     * calls it later through a SessionLambda built around it, and fallback runs on cancel, on
     * failure, or on a throw before the request goes out.
     */
    public void loadEntitlements(final EntitlementsCallback callback, CompletionCallback fallback) {
        String output = preferences.getStringSynchronously("user_entitlements_key", null);

        if (output != null) {
            Entitlement[] entitlements = gson.fromJson(output, Entitlement[].class);
            entitlementsToString(entitlements);
            callback.onResult(entitlements);

        } else {
            final SessionLambda entitlementsHandler = new SessionLambda(this, callback, 6);
            try {
                getC1().getEntitlementsForUser(new EntitlementsFetchCallback(this, entitlementsHandler, fallback));
            } catch (Exception e) {
                Logger.tree.e(e.toString(), new Object[0]);
                logProtocol("c1GetEntitlementsForUser Exception: "+e.getMessage());
                fallback.apply();
            }
        }
    }
    
    /**
     * Asks the server for the user's entitlements, past the cached ones. A failure hands on null,
     * which holds no entitlement, so the paywall stays.
     */
    public void checkEntitlements(final EntitlementsCallback callback) {
        // One completion covers both routes: an SDK cancel or failure via
        // EntitlementsFetchCallback and a throw here both end in onResult(null).
        CompletionCallback noEntitlements = () -> callback.onResult(null);
        try {
            getC1().getEntitlementsForUser(new EntitlementsFetchCallback(this, callback, noEntitlements));
        } catch (Exception e) {
            Logger.tree.e(e.toString(), new Object[0]);
            logProtocol("c1GetEntitlementsForUser Exception: " + e.getMessage());
            noEntitlements.apply();
        }
    }

    /**
     * The entitlements an article is checked against: the cached ones when present, else the
     * server's (loadEntitlements). When they cannot be had, onError runs.
     */
    public void checkArticleAccess(EntitlementsCallback callback, CompletionCallback onError) {
        loadEntitlements(callback, onError);
    }

    /**
     * Runs onLoggedIn when the user is logged in and the session still validates, else
     * onLoggedOut. A user who never logged in is not asked for at the server.
     */
    public void checkLogin(CompletionCallback onLoggedIn, CompletionCallback onLoggedOut) {
        // Boolean.TRUE.equals treats anything but true as logged out, so the session is validated
        // only for a user the flag marks as logged in.
        if (!Boolean.TRUE.equals(preferences.getBooleanSynchronously("is_user_logged_in_key", false))) {
            onLoggedOut.apply();
            return;
        }
        validateSession(onLoggedIn, onLoggedOut);
    }

    /**
     * Joins the entitlement ids, each followed by a space: ids "a" and "b" give "a b ", and an
     * empty array gives "".
     */
    public String entitlementsToString(Entitlement[] entitlements) {
        StringBuilder b = new StringBuilder();
        for(Entitlement e : entitlements) {
            b.append(e.getEntitlement_id());
            b.append(" ");
        }
        return b.toString();
    }
    
    /* --- TrackingId --- */
    public void addUserProperty(String propertyName, String propertyValue) {
        try {
            if (getC1() != null) {
                getC1().getTrackingId();
            }

            getC1().addUserPropertyToTrackingId(propertyName, propertyValue, new WebServiceCallback() {
                public void onSuccess(ApiResponseStatus status, Object responseObj) {
                }
                public void onFailure(Exception e) {
                    reportError(e.getMessage());
                }

                public void onCancel() {
                    reportError("c1AddUserPropertyToTrackingId Canceled");
                }
            });
        } catch (Exception e) {
            Logger.tree.e(e.toString(), new Object[0]);
            reportError(e.getMessage());
        }
    }
    /**
     * Stamps the first install with UrlUtils.currentTime(), both as a user property and in
     * preferences, and returns what the preferences write returns.
     */
    public long recordFirstInstall() {
        long ts = UrlUtils.currentTime();
        addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_INSTALL, String.valueOf(ts));
        return preferences.putLongSynchronously("first_appinstall_timestamp_key", ts);
    }
    /**
     * Stores -1 as the first-login time, a marker that getTimeSinceFirstLogin replaces with the
     * real time on its first call.
     */
    public long recordFirstLogin() {
        addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, "-1"+"");
        return preferences.putLongSynchronously("first_login_timestamp_key", -1L);
    }
    /**
     * Gives " C1-TrackingId: [null] " when there is no connector.
     */
    public String describeTrackingId() {
        StringBuilder b = new StringBuilder();
        b.append(" C1-TrackingId: ["+(getC1()!=null ? getC1().getTrackingId() : "null")+"] ");
        return b.toString();
    }
    
    /* --- Ensure Trackings Exists --- */
    public void initFirstTimestamps(CompletionCallback completion) {
        if(preferences.hasKeySynchronously("first_appinstall_timestamp_key") && 
           preferences.hasKeySynchronously("first_login_timestamp_key")) {
            completion.apply();
        } else {
            
            fetchUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_INSTALL, new FirstAppInstallStep(this, completion), new FirstLoginTimestampStep(this, completion), completion);
        }
    }
    public long ensureFirstInstallTimestamp() {
        // One day and one second before now, in seconds.
        long ts = ((System.currentTimeMillis()/1000)-86401L);
        addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_INSTALL, String.valueOf(ts));
        return preferences.putLongSynchronously("first_appinstall_timestamp_key", ts);
    }

    public interface TrackingResultCallback {
        void onResult(String propertyValue);
    }

    /**
     * Without onError, failures other than not-found, and cancels, are only reported.
     */
    public void fetchUserProperty(String propertyName, TrackingResultCallback callback, CompletionCallback onNotFound) {
        fetchUserProperty(propertyName, callback, onNotFound, null);
    }

    /**
     * As above; onError, when not null, runs after other failures and after cancel.
     */
    void fetchUserProperty(String propertyName, TrackingResultCallback callback, CompletionCallback onNotFound, CompletionCallback onError) {
        // A throw before the request goes out is logged and reported, and then none of the
        // callbacks runs.
        try {
            if (getC1() != null) {
                getC1().getTrackingId();
            }

            getC1().getUserPropertyForTrackingId(propertyName, new WebServiceCallback() {
                public void onSuccess(ApiResponseStatus status, Object responseObj) {
                    C1UserPropertyResponse response = (C1UserPropertyResponse) responseObj;
                    String name = response.getName();
                    String value = response.getValue();

                    callback.onResult(response.getValue());
                }

                public void onFailure(Exception e) {
                    // A WebServiceException whose message contains "C1ErrorReason" is taken to
                    // mean the property does not exist and runs onNotFound; everything else is
                    // reported and runs onError.
                    if(e instanceof WebServiceException && e.getMessage().contains("C1ErrorReason")) {
                        onNotFound.apply();
                        
                    } else {
                        reportError(e.getMessage());
                        if (onError != null) {
                            onError.apply();
                        }
                    }
                }

                public void onCancel() {
                    reportError("c1GetUserPropertyForTrackingId Canceled");
                    if (onError != null) {
                        onError.apply();
                    }
                }
            });
        } catch (Exception e) {
            Logger.tree.e(e.toString(), new Object[0]);
            reportError(e.getMessage());
        }
    }


    /* --- Time Info --- */
    public long getTimeSinceFirstLogin() {
        long ts = preferences.getLongSynchronously("first_login_timestamp_key");
        if(ts<0) {
            long firstLogin = UrlUtils.currentTime();
            addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, String.valueOf(firstLogin));
            ts = preferences.putLongSynchronously("first_login_timestamp_key", firstLogin);
        }
        long now = UrlUtils.currentTime();
        return now-ts;
    }

    /* --- Validation --- */
    public interface CompletionCallback {
        void apply();
    }
    /**
     * Validates the stored service session. SessionValidationCallback stores the user details and
     * runs successStep, or runs failureStep on cancel and failure. A throw before the request also
     * runs failureStep, so the failure path is reached by all three routes.
     */
    public void validateSession(CompletionCallback onSuccessCallback, CompletionCallback onFailureCallback) {
        ConditionalApply successStep = new ConditionalApply(this, onSuccessCallback, 0);
        FirstAppInstallStep failureStep = new FirstAppInstallStep(this, onFailureCallback);
        
        try {
            getC1().validateServiceSession(
                    getServiceId(),
                    new SessionValidationCallback(this, successStep, failureStep)
            );
        } catch (Exception e) { 
            Logger.tree.e(e.toString(), new Object[0]);
            failureStep.apply(); }
    }
    
    /* --- Session --- */
    public static final class TerminateCallback implements WebServiceCallback {
        public final SessionAction action;
        /** Whether the action also runs when ending the session fails or is cancelled. */
        public final boolean runOnFailure;
        public TerminateCallback(SessionAction task, boolean runOnFailure) {
            this.action = task;
            this.runOnFailure = runOnFailure;
        }

        @Override
        public void onSuccess(ApiResponseStatus apiResponseStatus, Object responseObj) {
            App.instance.getComponent().getSharedPreferencesModule().putBooleanSynchronously("is_user_logged_in_key", false);
            try { this.action.run(); } catch (Exception e) {Logger.log(e);}
        }

        @Override
        public void onFailure(Exception e) {
            // On failure or cancel the flag is left as it was, and the action runs only when
            // runOnFailure is set.
            if (runOnFailure) {
                try { this.action.run(); } catch (Exception ex) {Logger.log(ex);}
            }
        }
        @Override
        public void onCancel() {
            if (runOnFailure) {
                try { this.action.run(); } catch (Exception ex) {Logger.log(ex);}
            }
        }
    }
    /**
     * Ends the global session and runs action only once the server confirms it; a throw before the
     * request is logged and the action does not run.
     */
    public void terminateSession(SessionAction action) {
        terminateSession(action, false);
    }

    void terminateSession(SessionAction action, boolean runOnFailure) {
        try {  
            getC1().terminateGlobalSession(new TerminateCallback(action, runOnFailure));
        } catch (Exception e) {Logger.log(e);}
    }
    
    /**
     * Returns the service ID stored by storeTrackingConfig, or "" when it is absent or reading the
     * preferences throws.
     */
    public static String getServiceId() {
        String serviceId = "";
        try {
            serviceId = (App.instance.getComponent().getSharedPreferencesModule().getStringSynchronously(C1Component.PRECONDITION_SERVICE_ID_KEY, ""));
        } catch (Exception e) {
        }
        return serviceId;
    }
    
// === NAMED CLASSES ===
    
    public interface EntitlementsCallback {
        void onResult(Entitlement[] entitlements);
    }
    
    
    /**
     * These getters return null when there is no connector; each one calls getC1 twice.
     */
    public String getSessionServiceId2() {
        return getC1() != null ? getC1().getUserModel().getSessionServiceId() : null;
    }
    public String getUserId2() {
        return getC1() != null ? getC1().getUserModel().getUserId() : null;
    }
    public String getTrackingId2() {
        return getC1() != null ? getC1().getTrackingId() : null;
    }
    public String getSessionId2() {
        return getC1() != null ? getC1().getUserModel().getSessionId() : null;
    }
}
