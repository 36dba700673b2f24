/*
 * Receives the result of the global session request made through the connector SDK and passes it
 * on to a LoginResultListener. Cancel and failure are logged and reported to
 * SessionManager.logLoginFailure before the listener is told. Success stores the session user id
 * under tempC1UserId, which AppUtils.getTempC1UserId reads later, and then notifies the listener.
 */
package app.login;

import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;

import logging.Logger;

public final class SessionCallback implements WebServiceCallback {
    public final CoroutineSessionManager.LoginResultListener callback;
    public final SessionManager owner;

    public SessionCallback(SessionManager sessionManager, CoroutineSessionManager.LoginResultListener loginResultListener) {
        this.owner = sessionManager;
        this.callback = loginResultListener;
    }

    @Override
    public final void onCancel() {
        Logger.tree.w("c1CreateGlobalSession Canceled", new Object[0]);
        this.owner.logLoginFailure("c1CreateGlobalSession");
        this.callback.onCancel();
    }

    @Override
    public final void onFailure(Exception exc) {
        Logger.tree.e(exc, "c1CreateGlobalSession Failure", new Object[0]);
        this.owner.logLoginFailure("c1CreateGlobalSession");
        this.callback.onFailure(exc);
    }

    @Override
    public final void onSuccess(ApiResponseStatus aStatus, Object aData) {
        // The cast requires the success data to be a session response; another type throws
        // ClassCastException.
        C1ConnectorSessionResponse c1ConnectorSessionResponse = (C1ConnectorSessionResponse) aData;
        c1ConnectorSessionResponse.getSession().getId();
        c1ConnectorSessionResponse.getSession().getUser().getId();
        this.owner.preferences.putStringSynchronously("tempC1UserId", c1ConnectorSessionResponse.getSession().getUser().getId());
        this.callback.onSuccess();
    }
}
