package com.celeraone.connector.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.celeraone.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.celeraone.connector.sdk.model.C1ConnectorSettings;
import com.celeraone.connector.sdk.model.UserModel;
import com.celeraone.connector.sdk.model.entity.TrackEntity;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;
import com.celeraone.connector.sdk.remoting.WebServiceException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the connector to the subscription service, with the service's answers worked out on the device.
 * A device is registered under a tracking id kept on the device, and user properties are stored
 * under it. It is the sign-in service too: a login ticket is given for any non-empty email and
 * password (an empty one is refused as wrong credentials), and the sessions opened with it are kept
 * on the device until logout ends them; the user's id and master data are derived from the email.
 * An account has no device limit unless a test sets one (setDeviceLimit): while the other devices'
 * open sessions of the account reach its limit, creating the service session fails with the
 * service's device-limit answer ("devicelimit:"). A session ended by its id is ended: another
 * device's leaves its account's open sessions, so the account falls below its limit; this device's
 * own ends as logout ends it.
 * No entitlement is ever granted, logged in or not. Every answer reaches its callback on the main
 * thread, after the call has returned.
 */
public class C1Connector {

    private static final String PREFERENCES = "c1_connector";
    private static final String TRACKING_ID_KEY = "tracking_id";
    private static final String PROPERTY_KEY_PREFIX = "property_";
    private static final String SESSION_EMAIL_KEY = "session_email";
    private static final String SESSION_ID_KEY = "session_id";
    private static final String SERVICE_SESSION_ID_KEY = "service_session_id";
    private static final String DEVICE_LIMIT_KEY_PREFIX = "device_limit_";
    private static final String OTHER_SESSIONS_KEY_PREFIX = "other_sessions_";

    private final SharedPreferences store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean networkSecurityHeader;
    /** The email of the login ticket not yet turned into a global session. */
    private String ticketEmail;

    public C1Connector(Context context, C1ConnectorSettings settings) {
        this.store = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.networkSecurityHeader = settings != null && settings.isNetworkSecurityHeaderEnabled();
    }

    public void enableNetworkSecurityHeader(boolean enabled) {
        this.networkSecurityHeader = enabled;
    }

    /**
     * The tracking id of this device; null until the device is registered.
     */
    public String getTrackingId() {
        return store.getString(TRACKING_ID_KEY, null);
    }

    /** The ids of the open sessions and their user; all null while nobody is logged in. */
    public UserModel getUserModel() {
        String email = store.getString(SESSION_EMAIL_KEY, null);
        return new UserModel(store.getString(SERVICE_SESSION_ID_KEY, null), email == null ? null : userId(email),
                store.getString(SESSION_ID_KEY, null));
    }

    /**
     * Registers the device once: it keeps its tracking id on later registrations.
     */
    public void registerDeviceForService(String serviceId, WebServiceCallback<C1ConnectorTrackingIdResponse> callback) {
        String trackingId = getTrackingId();
        if (trackingId == null) {
            trackingId = UUID.randomUUID().toString();
            store.edit().putString(TRACKING_ID_KEY, trackingId).apply();
        }
        succeed(callback, new C1ConnectorTrackingIdResponse(trackingId));
    }

    public void updateDeviceOnService(String serviceId, String pushToken, WebServiceCallback callback) {
        if (getTrackingId() == null) {
            fail(callback, new WebServiceException(404, "C1ErrorReason: device not registered"));
        } else {
            succeed(callback, null);
        }
    }

    /**
     * A login ticket for the email and password; an empty email or password is refused as wrong
     * credentials.
     */
    public void createLoginTicket(String email, String password, WebServiceCallback callback) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            fail(callback, new WebServiceException(403, "C1ErrorReason: wrong credentials"));
            return;
        }
        ticketEmail = email;
        succeed(callback, null);
    }

    /**
     * Opens the global session of the login ticket's user.
     */
    public void createGlobalSession(WebServiceCallback callback) {
        if (ticketEmail == null) {
            fail(callback, new WebServiceException(401, "C1ErrorReason: no login ticket"));
            return;
        }
        store.edit().putString(SESSION_EMAIL_KEY, ticketEmail).putString(SESSION_ID_KEY, UUID.randomUUID().toString()).apply();
        ticketEmail = null;
        succeed(callback, session());
    }

    /**
     * A service ticket, while the global session is open.
     */
    public void createServiceTicket(String serviceId, WebServiceCallback callback) {
        if (store.getString(SESSION_EMAIL_KEY, null) == null) {
            fail(callback, new WebServiceException(401, "C1ErrorReason: no session"));
        } else {
            succeed(callback, null);
        }
    }

    /**
     * Opens the service session of the global session's user; without a login it is refused.
     */
    public void createServiceSession(String serviceId, WebServiceCallback callback) {
        if (store.getString(SESSION_EMAIL_KEY, null) == null) {
            fail(callback, new WebServiceException(401, "C1ErrorReason: login refused"));
            return;
        }
        String email = store.getString(SESSION_EMAIL_KEY, null);
        if (otherSessions(email).size() >= store.getInt(DEVICE_LIMIT_KEY_PREFIX + email, Integer.MAX_VALUE)) {
            fail(callback, new WebServiceException(403, "C1ErrorReason: devicelimit: the account's devices are all in use"));
            return;
        }
        store.edit().putString(SERVICE_SESSION_ID_KEY, UUID.randomUUID().toString()).apply();
        succeed(callback, session());
    }

    /**
     * The service session validates while it is open.
     */
    public void validateServiceSession(String serviceId, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        if (store.getString(SERVICE_SESSION_ID_KEY, null) == null) {
            fail(callback, new WebServiceException(401, "C1ErrorReason: no session"));
        } else {
            succeed(callback, session());
        }
    }

    /**
     * Logout: the sessions end.
     */
    public void terminateGlobalSession(WebServiceCallback callback) {
        store.edit().remove(SESSION_EMAIL_KEY).remove(SESSION_ID_KEY).remove(SERVICE_SESSION_ID_KEY).apply();
        succeed(callback, null);
    }

    /**
     * Ends the session of the id: this device's own as logout ends it; another device's leaves its
     * account's open sessions.
     */
    public void terminateGlobalSSOSession(String sessionId, WebServiceCallback callback) {
        if (sessionId != null && sessionId.equals(store.getString(SESSION_ID_KEY, null))) {
            terminateGlobalSession(callback);
            return;
        }
        for (String key : store.getAll().keySet()) {
            if (key.startsWith(OTHER_SESSIONS_KEY_PREFIX)) {
                Set<String> open = new HashSet<>(store.getStringSet(key, Collections.emptySet()));
                if (open.remove(sessionId)) {
                    store.edit().putStringSet(key, open).apply();
                }
            }
        }
        succeed(callback, null);
    }

    /**
     * A test's own call: the account of the email may hold sessions on the given number of devices,
     * and the sessions of the ids are open on other devices. Nothing in the app sets it.
     */
    public void setDeviceLimit(String email, int limit, String... otherSessionIds) {
        store.edit().putInt(DEVICE_LIMIT_KEY_PREFIX + email, limit)
                .putStringSet(OTHER_SESSIONS_KEY_PREFIX + email, new HashSet<>(Arrays.asList(otherSessionIds))).apply();
    }

    private Set<String> otherSessions(String email) {
        return store.getStringSet(OTHER_SESSIONS_KEY_PREFIX + email, Collections.emptySet());
    }

    /**
     * The user holds no entitlement, logged in or not.
     */
    public void getEntitlementsForUser(WebServiceCallback callback) {
        succeed(callback, new C1ConnectorGetEntitlementsResponse(new Entitlement[0]));
    }

    public void addUserPropertyToTrackingId(String name, String value, WebServiceCallback callback) {
        if (getTrackingId() == null) {
            fail(callback, new WebServiceException(404, "C1ErrorReason: device not registered"));
            return;
        }
        store.edit().putString(PROPERTY_KEY_PREFIX + name, value).apply();
        succeed(callback, null);
    }

    /**
     * A property never stored is answered with the service's "not found" reason.
     */
    public void getUserPropertyForTrackingId(String name, WebServiceCallback callback) {
        String value = store.getString(PROPERTY_KEY_PREFIX + name, null);
        if (getTrackingId() == null || value == null) {
            fail(callback, new WebServiceException(404, "C1ErrorReason: property " + name + " not found"));
        } else {
            succeed(callback, new C1UserPropertyResponse(name, value));
        }
    }

    /**
     * The events are taken; the answer is that of a user with no products.
     */
    public void trackEvent(String serviceId, TrackEntity.Event[] events, WebServiceCallback<C1ConnectorFlushEventsResponse> callback) {
        if (getTrackingId() == null) {
            fail(callback, new WebServiceException(404, "C1ErrorReason: device not registered"));
        } else {
            succeed(callback, new C1ConnectorFlushEventsResponse("ok", null, new String[0]));
        }
    }

    /**
     * The open global session: the user's id derived from the email, state "activated", and master
     * data from the email (the part before "@" as the first name).
     */
    private C1ConnectorSessionResponse session() {
        String email = store.getString(SESSION_EMAIL_KEY, null);
        return new C1ConnectorSessionResponse(store.getString(SESSION_ID_KEY, null), userId(email), "activated",
                email.split("@")[0], "", email);
    }

    private static String userId(String email) {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @SuppressWarnings("unchecked")
    private void succeed(WebServiceCallback callback, Object response) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(new ApiResponseStatus(200), response));
        }
    }

    private void fail(WebServiceCallback callback, Exception exception) {
        if (callback != null) {
            mainHandler.post(() -> callback.onFailure(exception));
        }
    }
}
