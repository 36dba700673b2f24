package handlers;

import com.celeraone.connector.sdk.remoting.WebServiceException;

import actions.SessionAction;
import logging.Logger;

/**
 * Runs after a session ended because the service refused the login; logs the service's status
 * and reason.
 */
public final class ServiceErrorAction implements SessionAction {
    public final int kind;
    public final Exception exception;
    public final WebServiceException serviceException;

    public ServiceErrorAction(Exception exception, WebServiceException serviceException, int kind) {
        this.kind = kind;
        this.exception = exception;
        this.serviceException = serviceException;
    }

    @Override
    public void run() {
        Logger.tree.e(exception, "c1CreateServiceSession Failure - status %s", new Object[]{serviceException.getStatus()});
    }
}
