/*
 * Ad settings of the config: whether ads show, the zone names and the interstitial container.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class Ad {

    public boolean showAds;

    public String zone;

    public String nozmhn_zone;

    public String interstitialContainer;
}
