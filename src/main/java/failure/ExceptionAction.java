package failure;

import actions.SessionAction;
import logging.Logger;

/**
 * Runs after a session ended because starting the login threw; logs what was thrown.
 */
public final class ExceptionAction implements SessionAction {
    public final Exception exception;

    public ExceptionAction(Exception exception) {
        this.exception = exception;
    }

    @Override
    public void run() {
        Logger.tree.e(exception, "c1CreateServiceSession Exception", new Object[0]);
    }
}
