/*
 * Texts of an onboarding screen, including its dropdown and error text, plus its tracking name.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigOnboarding {

    public String title;

    public String text;

    public String button;

    public String dropdown;

    public String error;

    public String trackingName;
}
