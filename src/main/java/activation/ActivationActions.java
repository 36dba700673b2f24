package activation;

import actions.SessionAction;
import logging.Logger;

/**
 * Runs after a session ended because its user is not activated.
 */
public enum ActivationActions implements SessionAction {
    USER_NOT_ACTIVATED;

    @Override
    public void run() {
        Logger.tree.w("c1CreateServiceSession: user not activated", new Object[0]);
    }
}
