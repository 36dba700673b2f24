package handlers;

import com.celeraone.connector.sdk.datamodel.Entitlement;

import java.util.Objects;

import actions.SessionAction;
import app.login.CoroutineSessionManager;
import app.login.SessionManager;

/**
 * SessionManager's callbacks. Kind 6 (session manager, entitlements callback) keeps the loaded
 * entitlements as JSON, then hands them on. Kind 7 (service callback, login listener) runs after
 * the session was ended because the device limit is reached: the login has failed.
 */
public final class SessionLambda implements SessionAction, SessionManager.EntitlementsCallback {
    public final Object target;
    public final Object callback;
    public final int kind;

    public SessionLambda(Object target, Object callback, int kind) {
        this.target = target;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResult(Entitlement[] entitlements) {
        SessionManager sessionManager = (SessionManager) target;
        SessionManager.EntitlementsCallback entitlementsCallback = (SessionManager.EntitlementsCallback) callback;
        // Stored before the callback runs, so what it starts reads the new value.
        sessionManager.preferences.putStringSynchronously("user_entitlements_key", sessionManager.gson.toJson(entitlements));
        entitlementsCallback.onResult(entitlements);
    }

    @Override
    public void run() {
        CoroutineSessionManager.LoginResultListener listener = (CoroutineSessionManager.LoginResultListener) callback;
        Objects.requireNonNull(target);
        if (listener != null) {
            listener.onFailure(new SessionManager.LoginFailedException());
        }
    }
}
