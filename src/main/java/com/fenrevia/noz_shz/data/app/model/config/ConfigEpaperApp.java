/*
 * One e-paper app entry, with its id and its Android deeplink string.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigEpaperApp {

    public String id;

    public String deeplinkAndroid;
}
