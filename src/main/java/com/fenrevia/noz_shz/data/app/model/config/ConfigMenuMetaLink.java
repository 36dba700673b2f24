/*
 * A meta link of the menu, holding a URL or mail fields with subject and cc, plus a tracking name.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigMenuMetaLink {

    public String id;

    public String title;

    public String url;

    public String trackingName;

    public String mail;

    public String subject;

    public String cc;

    /**
     * Overwrites the tracking name bound from the config.
     */
    public void setNewTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }
}
