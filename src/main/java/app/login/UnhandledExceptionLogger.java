/*
 * Task that logs a stored exception at error level with the message "Unhandled exception". Both
 * kind values make the same log call, so kind changes nothing in the output.
 */
package app.login;

import actions.SessionAction;
import rx.ActionTask;
import logging.Logger;

public final class UnhandledExceptionLogger implements ActionTask, SessionAction {
    public final int kind;
    public final Exception exception;

    public UnhandledExceptionLogger(Exception exc, int kind) {
        this.kind = kind;
        this.exception = exc;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Exception exc = this.exception;
        switch (kind) {
            case 0:
                Logger.tree.e(exc, "Unhandled exception", new Object[0]);
                return;
            default:
                Logger.tree.e(exc, "Unhandled exception", new Object[0]);
                return;
        }
    }
}
