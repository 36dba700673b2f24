/*
 * Relays the outcome of creating a login ticket to a LoginResultListener. Cancel and failure are
 * first logged, then recorded as an analytics login failure labelled "fail - c1CreateLoginTicket"
 * through SessionManager.logLoginFailure, and only then reach the listener. Success goes straight
 * to onSuccess without reading the response.
 */
package app.login;

import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;

import logging.Logger;

public final class LoginTicketCallback implements WebServiceCallback {
    public final SessionManager sessionManager;
    public final CoroutineSessionManager.LoginResultListener listener;

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onSuccess(ApiResponseStatus apiResponseStatus, Object obj) {
        this.listener.onSuccess();
    }

    public LoginTicketCallback(SessionManager sessionManager, CoroutineSessionManager.LoginResultListener loginResultListener) {
        this.sessionManager = sessionManager;
        this.listener = loginResultListener;
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onCancel() {
        Logger.tree.w("c1CreateLoginTicket Canceled", new Object[0]);
        this.sessionManager.logLoginFailure("c1CreateLoginTicket");
        this.listener.onCancel();
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onFailure(Exception exc) {
        // Failures reach the listener's onFailure, whereas ServiceTicketCallback uses onError.
        Logger.tree.e(exc, "c1CreateLoginTicket Failure", new Object[0]);
        this.sessionManager.logLoginFailure("c1CreateLoginTicket");
        this.listener.onFailure(exc);
    }
}
