/*
 * Relays the outcome of creating a service ticket to a LoginResultListener, ending the global
 * session on cancel or failure. Each of those paths first asks SessionManager.terminateSession to
 * end the server session with an action, then records an analytics login failure, then notifies
 * the listener. The action runs later from the SDK's terminate callback, and only if ending the
 * session succeeds.
 */
package app.login;

import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigRessortLambda;

import logging.Logger;

public final class ServiceTicketCallback implements WebServiceCallback {
    public final SessionManager sessionManager;
    public final CoroutineSessionManager.LoginResultListener listener;

    public ServiceTicketCallback(SessionManager sessionManager, CoroutineSessionManager.LoginResultListener loginResultListener) {
        this.sessionManager = sessionManager;
        this.listener = loginResultListener;
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onCancel() {
        Logger.tree.w("c1CreateServiceTicket Canceled", new Object[0]);
        // A cancel carries no exception, so the shared default action is used.
        this.sessionManager.terminateSession(SessionManager.defaultErrorCode);
        this.sessionManager.logLoginFailure("c1CreateServiceTicket");
        this.listener.onCancel();
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onFailure(Exception exc) {
        Logger.tree.e(exc, "c1CreateServiceTicket Failure", new Object[0]);
        this.sessionManager.terminateSession(new ConfigRessortLambda(exc, 20));
        this.sessionManager.logLoginFailure("c1CreateServiceTicket");
        // Failure goes to the listener's onError, while LoginTicketCallback uses onFailure.
        this.listener.onError(exc);
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onSuccess(ApiResponseStatus apiResponseStatus, Object obj) {
        this.listener.onSuccess();
    }
}
