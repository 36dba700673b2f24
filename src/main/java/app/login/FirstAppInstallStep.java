/*
 * Handles the first-install step of the session flow. As a completion callback it marks the user
 * logged out and continues. As a tracking result callback it stores the first-install timestamp,
 * then asks SessionManager for the first-login timestamp, passing a FirstLoginTimestampStep and a
 * kind-1 ConditionalApply built on the same next callback.
 */
package app.login;

import com.fenrevia.noz_shz.component.module.C1Component;

import java.util.Objects;

public final class FirstAppInstallStep implements SessionManager.TrackingResultCallback, SessionManager.CompletionCallback {
    public final SessionManager.CompletionCallback next;
    public final SessionManager owner;

    public FirstAppInstallStep(SessionManager sessionManager, SessionManager.CompletionCallback completionCallback) {
        this.owner = sessionManager;
        this.next = completionCallback;
    }

    @Override
    public final void apply() {
        SessionManager sessionManager = this.owner;
        SessionManager.CompletionCallback completionCallback = this.next;
        sessionManager.preferences.putBooleanSynchronously("is_user_logged_in_key", false);
        completionCallback.apply();
    }

    @Override
    public final void onResult(String timestamp) {
        SessionManager sessionManager = this.owner;
        SessionManager.CompletionCallback completionCallback = this.next;
        Objects.requireNonNull(sessionManager);
        try {
            // Long.valueOf rejects null or non-numeric text with NumberFormatException, so the
            // local install record is written instead.
            sessionManager.preferences.putLongSynchronously("first_appinstall_timestamp_key", Long.valueOf(timestamp));
        } catch (NumberFormatException ignored) {
            sessionManager.recordFirstInstall();
        }
        sessionManager.fetchUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, new FirstLoginTimestampStep(sessionManager, completionCallback), new ConditionalApply(sessionManager, completionCallback, 1), completionCallback);
    }
}
