package com.fenrevia.noz_shz.presentation.lib.ui;

import app.login.ChannelSubscriptionManager;

import logging.Logger;

/** The article fab's push channel could not be subscribed: the failure is logged. */
public final class SubscribeErrorCallback implements ChannelSubscriptionManager.ErrorListener {
    public static final SubscribeErrorCallback INSTANCE = new SubscribeErrorCallback();

    private SubscribeErrorCallback() {
    }

    @Override
    public void onFailure(Exception ex) {
        Logger.tree.e(ex, "push channel could not be subscribed");
    }
}
