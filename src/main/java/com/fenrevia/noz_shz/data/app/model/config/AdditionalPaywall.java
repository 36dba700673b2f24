/*
 * A further paywall named by id, with a list of Android text sets.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class AdditionalPaywall {

    public String id;

    public List<AdditionalPaywallAndroid> android;
}
