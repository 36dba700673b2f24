/*
 * A settings entry of the menu, with a headline, text and URL, plus a tracking name.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigMenuSetting {

    public String id;

    public String title;

    public String headline;

    public String txt;

    public String url;

    public String trackingName;

    /**
     * Overwrites the tracking name bound from the config.
     */
    public void setNewTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }
}
