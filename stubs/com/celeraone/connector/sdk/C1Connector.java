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

import java.util.UUID;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the connector to the subscription service, with the service's answers worked out on the device.
 * A device is registered under a tracking id kept on the device, and user properties are stored
 * under it. Nobody can log in: creating a session is refused, so there is never a session to
 * validate or end, and no entitlement is ever granted. Every answer reaches its callback on the
 * main thread, after the call has returned.
 */
public class C1Connector {

    private static final String PREFERENCES = "c1_connector";
    private static final String TRACKING_ID_KEY = "tracking_id";
    private static final String PROPERTY_KEY_PREFIX = "property_";

    private final SharedPreferences store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UserModel userModel = new UserModel();
    private boolean networkSecurityHeader;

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

    public UserModel getUserModel() {
        return userModel;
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
     * Every login is refused.
     */
    public void createServiceSession(String serviceId, WebServiceCallback callback) {
        fail(callback, new WebServiceException(401, "C1ErrorReason: login refused"));
    }

    /**
     * No session is ever created, so there is none to validate.
     */
    public void validateServiceSession(String serviceId, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        fail(callback, new WebServiceException(401, "C1ErrorReason: no session"));
    }

    public void terminateGlobalSession(WebServiceCallback callback) {
        succeed(callback, null);
    }

    public void terminateGlobalSSOSession(String sessionId, WebServiceCallback callback) {
        fail(callback, new WebServiceException(404, "C1ErrorReason: unknown session " + sessionId));
    }

    /**
     * Without a login the user holds no entitlement.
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
