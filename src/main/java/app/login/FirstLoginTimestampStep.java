/*
 * Handles the first-login step. As a tracking result callback it stores the reported first-login
 * timestamp, falling back to a locally recorded one, and then continues with next. Its apply path
 * first records the install locally and then issues the same first-login fetch that
 * FirstAppInstallStep.onResult makes.
 */
package app.login;

import com.fenrevia.noz_shz.component.module.C1Component;

import java.util.Objects;

public final class FirstLoginTimestampStep implements SessionManager.CompletionCallback, SessionManager.TrackingResultCallback {
    public final SessionManager.CompletionCallback next;
    public final SessionManager owner;

    public FirstLoginTimestampStep(SessionManager sessionManager, SessionManager.CompletionCallback completionCallback) {
        this.owner = sessionManager;
        this.next = completionCallback;
    }

    // Records the install time locally, then fetches the first-login timestamp.
    @Override
    public final void apply() {
        SessionManager sessionManager = this.owner;
        SessionManager.CompletionCallback completionCallback = this.next;
        sessionManager.recordFirstInstall();
        sessionManager.fetchUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, new FirstLoginTimestampStep(sessionManager, completionCallback), new ConditionalApply(sessionManager, completionCallback, 1), completionCallback);
    }

    @Override
    public final void onResult(String timestamp) {
        SessionManager sessionManager = this.owner;
        Objects.requireNonNull(sessionManager);
        try {
            // Null or non-numeric text makes Long.valueOf throw NumberFormatException, and then
            // recordFirstLogin writes the value instead; next runs either way.
            sessionManager.preferences.putLongSynchronously("first_login_timestamp_key", Long.valueOf(timestamp));
        } catch (NumberFormatException ignored) {
            sessionManager.recordFirstLogin();
        }
        this.next.apply();
    }
}
