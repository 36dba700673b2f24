package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import actions.SessionAction;
import logging.Logger;

/**
 * Runs after a session ended because of a failure; kind 20 (service ticket) logs the failure.
 */
public final class ConfigRessortLambda implements SessionAction {
    public final Exception exception;
    public final int kind;

    public ConfigRessortLambda(Exception exception, int kind) {
        this.exception = exception;
        this.kind = kind;
    }

    @Override
    public void run() {
        Logger.tree.e(exception, "c1CreateServiceTicket Failure", new Object[0]);
    }
}
