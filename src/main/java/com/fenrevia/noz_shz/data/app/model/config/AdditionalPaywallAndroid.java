/*
 * Headline, text, button and link strings of an additional paywall, bound from JSON.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class AdditionalPaywallAndroid {

    public String h1;

    public String txt1;

    public String btn1;

    public String lnk1;
}
