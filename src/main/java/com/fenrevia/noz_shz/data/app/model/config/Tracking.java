/*
 * Config holder for tracking: four strings as they stand, plus screen1, a list of TrackingScreen
 * entries.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class Tracking {

    public String c1ApiBaseUrl;

    public String c1CipBaseUrl;

    public String c1Store;

    public String c1ServiceId;

    /**
     * May be null when the served config has none; nothing here fills it.
     */
    public List<TrackingScreen> screen1;
}
