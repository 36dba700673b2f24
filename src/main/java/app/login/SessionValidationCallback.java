/*
 * Handles the SDK reply to validateServiceSession. On success it copies the user's name, email,
 * gender and state from the session response into the same preference keys createSession writes,
 * then runs the success callback. Cancel and failure both run the failure callback and leave the
 * preferences untouched. Unlike createSession, it does not check the user's state or touch the
 * logged-in flag.
 */
package app.login;

import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;

public final class SessionValidationCallback implements WebServiceCallback {
    public final SessionManager sessionManager;
    public final SessionManager.CompletionCallback onSuccessCallback;
    public final SessionManager.CompletionCallback onFailureCallback;

    /**
     * The second argument is the success callback and the third is the failure one;
     * validateSession passes them in that order.
     */
    public SessionValidationCallback(SessionManager sessionManager, SessionManager.CompletionCallback completionCallback, SessionManager.CompletionCallback completionCallback2) {
        this.sessionManager = sessionManager;
        this.onSuccessCallback = completionCallback;
        this.onFailureCallback = completionCallback2;
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onCancel() {
        this.onFailureCallback.apply();
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onFailure(Exception exc) {
        this.onFailureCallback.apply();
    }

    @Override // com.celeraone.connector.sdk.remoting.WebServiceCallback
    public void onSuccess(ApiResponseStatus apiResponseStatus, Object obj) {
        C1ConnectorSessionResponse c1ConnectorSessionResponse = (C1ConnectorSessionResponse) obj;
        String first_name = c1ConnectorSessionResponse.getSession().getMasterdata().getFirst_name();
        String last_name = c1ConnectorSessionResponse.getSession().getMasterdata().getLast_name();
        String email = c1ConnectorSessionResponse.getSession().getMasterdata().getEmail();
        String gender = c1ConnectorSessionResponse.getSession().getMasterdata().getGender();
        String state = c1ConnectorSessionResponse.getSession().getUser().getState();
        // A null name part is stored as the text "null", e.g. "A null".
        this.sessionManager.preferences.putStringSynchronously("user_name_key", first_name + " " + last_name);
        this.sessionManager.preferences.putStringSynchronously("user_email_key", email);
        this.sessionManager.preferences.putStringSynchronously("user_gender_key", gender);
        this.sessionManager.preferences.putStringSynchronously("c1_user_state_key", state);
        // Runs after all four writes, so the success step reads the updated values.
        this.onSuccessCallback.apply();
    }
}
