/*
 * Completion callback that performs one login bookkeeping step and then calls the wrapped
 * callback. Kind 0 marks the user as logged in, and any other kind records the first login through
 * SessionManager.
 */
package app.login;

public final class ConditionalApply implements SessionManager.CompletionCallback {
    public final int kind;
    public final SessionManager owner;
    public final SessionManager.CompletionCallback next;

    public ConditionalApply(SessionManager sessionManager, SessionManager.CompletionCallback completionCallback, int kind) {
        this.kind = kind;
        this.owner = sessionManager;
        this.next = completionCallback;
    }

    @Override
    public final void apply() {
        int kind = this.kind;
        SessionManager.CompletionCallback completionCallback = this.next;
        SessionManager sessionManager = this.owner;
        // In both branches next.apply() runs after the flag or record is written, so later steps
        // see the updated state.
        switch (kind) {
            case 0:
                sessionManager.preferences.putBooleanSynchronously("is_user_logged_in_key", true);
                completionCallback.apply();
                return;
            default:
                sessionManager.recordFirstLogin();
                completionCallback.apply();
                return;
        }
    }
}
