/*
 * Runs a CompletionCallback once an SDK web-service call succeeds, ignoring the status and
 * response object. Cancel and failure return without calling it, so code waiting on the completion
 * hears nothing from those outcomes.
 */
package app.login;

import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;

public final class CompletionVoidCallback implements WebServiceCallback {
    public final SessionManager.CompletionCallback completion;

    public CompletionVoidCallback(SessionManager.CompletionCallback completionCallback) {
        this.completion = completionCallback;
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onCancel() {
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onFailure(Exception exc) {
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onSuccess(ApiResponseStatus apiResponseStatus, Object obj) {
        this.completion.apply();
    }
}
