/*
 * Forwards the outcome of an SDK web-service call to a LoginResultListener. Cancel becomes
 * onCancel, failure becomes onFailure with the same exception, and success becomes onSuccess with
 * the response status and object dropped. onError is never called from here, so listeners see
 * every SDK failure as onFailure.
 */
package app.login;

import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;

public final class CompletionAdapter implements WebServiceCallback {
    public final CoroutineSessionManager.LoginResultListener listener;

    public CompletionAdapter(CoroutineSessionManager.LoginResultListener loginResultListener) {
        this.listener = loginResultListener;
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onCancel() {
        this.listener.onCancel();
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onFailure(Exception exc) {
        this.listener.onFailure(exc);
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onSuccess(ApiResponseStatus apiResponseStatus, Object obj) {
        this.listener.onSuccess();
    }
}
