/*
 * E-paper section of the config, holding the list of e-paper apps.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class ConfigEpaper {

    public List<ConfigEpaperApp> apps;
}
