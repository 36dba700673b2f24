package termination;

import actions.SessionAction;
import logging.Logger;

/**
 * Runs after a session ended because the service ticket was not created.
 */
public enum TerminationActions implements SessionAction {
    DEFAULT;

    @Override
    public void run() {
        Logger.tree.w("c1TerminateGlobalSession: session ended", new Object[0]);
    }
}
