package cancellation;

import actions.SessionAction;
import logging.Logger;

/**
 * Runs after a session ended because creating it was cancelled.
 */
public enum CancelActions implements SessionAction {
    SESSION_CANCELED;

    @Override
    public void run() {
        Logger.tree.w("c1CreateServiceSession Canceled", new Object[0]);
    }
}
