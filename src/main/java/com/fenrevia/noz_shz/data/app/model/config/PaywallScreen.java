package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

/**
 * One paywall screen with its texts per platform.
 */
public class PaywallScreen {

    public List<PaywallScreenOS> android;
}
