package com.fenrevia.noz_shz.presentation.lib.ui;

import app.login.ChannelSubscriptionManager;

import logging.Logger;

/** The article fab's push channel could not be unsubscribed: the failure is logged. */
public final class UnsubscribeErrorCallback implements ChannelSubscriptionManager.ErrorListener {
    public static final UnsubscribeErrorCallback INSTANCE = new UnsubscribeErrorCallback();

    private UnsubscribeErrorCallback() {
    }

    @Override
    public void onFailure(Exception ex) {
        Logger.tree.e(ex, "push channel could not be unsubscribed");
    }
}
