/*
 * Paywall settings bound from the config JSON: whether it is active, the method, allowed
 * entitlements, register and password URLs, menu flags, C1 user property names and three lists of
 * screens.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

/**
 * One paywall entry of the config; the app reads the first one.
 */
public class Paywall {

    public boolean active;

    public String method;

    /**
     * Gson leaves this null when the JSON has no such list.
     */
    public List<String> allowedEntitlements;

    public boolean freemiumPaidDefault;

    public String registerUrl;

    public String passwordUrl;

    public boolean showLoginInMenu;

    public boolean showRegInMenu;

    public String c1UserPropertyDateOfFirstInstall;

    public String c1UserPropertyDateOfFirstLogin;

    public List<PaywallScreen> screen1;

    public List<PaywallScreen> screenKauf;

    public List<PaywallScreen> screenLogin;
}
