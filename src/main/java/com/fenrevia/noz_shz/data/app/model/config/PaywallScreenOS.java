/*
 * Strings of one paywall screen for one platform, bound from JSON.
 */
package com.fenrevia.noz_shz.data.app.model.config;

/**
 * Texts of a paywall screen for one platform.
 */
public class PaywallScreenOS {

    public String h1;

    public String h2;

    /**
     * The Active flags are Boolean, not boolean, so a flag missing from the JSON stays null rather
     * than false.
     */
    public Boolean h2Active;

    public String txt;

    public String txt1;

    public String btn1;

    public Boolean btn1Active;

    public String btn2;

    public Boolean btn2Active;

    public String btn3;

    public Boolean btn3Active;

    public String lnk1;

    public String lnk2;

    public String loginErrorCredentialsIncorrect;

    public String loginErrorNotActivated;
}
