/*
 * Handles the SDK reply to an entitlements request. On success the response object is cast to the
 * entitlements response, and its entitlement array goes to the EntitlementsCallback. On cancel or
 * failure a Crashlytics protocol entry is written through SessionManager.logProtocol, and the
 * fallback CompletionCallback runs instead.
 */
package app.login;

import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;

public final class EntitlementsFetchCallback implements WebServiceCallback {
    public final SessionManager sessionManager;
    public final SessionManager.EntitlementsCallback entitlementsCallback;
    public final SessionManager.CompletionCallback fallback;

    public EntitlementsFetchCallback(SessionManager sessionManager, SessionManager.EntitlementsCallback entitlementsCallback, SessionManager.CompletionCallback completionCallback) {
        this.sessionManager = sessionManager;
        this.entitlementsCallback = entitlementsCallback;
        this.fallback = completionCallback;
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onCancel() {
        this.sessionManager.logProtocol("c1GetEntitlementsForUser Canceled");
        this.fallback.apply();
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onFailure(Exception exc) {
        // String.valueOf keeps a null message from making concat throw; it yields
        // "c1GetEntitlementsForUser Failure: null".
        this.sessionManager.logProtocol("c1GetEntitlementsForUser Failure: ".concat(String.valueOf(exc.getMessage())));
        this.fallback.apply();
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onSuccess(ApiResponseStatus apiResponseStatus, Object obj) {
        // The cast expects the SDK to deliver a C1ConnectorGetEntitlementsResponse for this call;
        // any other type throws ClassCastException inside the callback.
        C1ConnectorGetEntitlementsResponse c1ConnectorGetEntitlementsResponse = (C1ConnectorGetEntitlementsResponse) obj;
        this.sessionManager.entitlementsToString(c1ConnectorGetEntitlementsResponse.getEntitlements());
        this.entitlementsCallback.onResult(c1ConnectorGetEntitlementsResponse.getEntitlements());
    }
}
