/*
 * A local edition from the config, with its title, push channel, app id and e-paper cover;
 * alternateHome is a flag bound from JSON.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigLocalEdition {

    public String id;

    public String title;

    public String pushChannel;

    public String pva;

    public String appId;

    public String epaperCover;

    public boolean alternateHome;
}
