/*
 * Gson-mapped consent-management settings: a showCmp switch, ids for the app, property and
 * account, and web cookie values. When the JSON omits them, the int and boolean fields stay 0 or
 * false while the String fields stay null.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.SerializedName;

public class Cmp {

    @SerializedName("showCmp")
    public boolean showCmp;

    @SerializedName("app")
    public String app;

    @SerializedName("pmId")
    public String pmId;

    @SerializedName("propertyId")
    public int propertyId;

    @SerializedName("propertyName")
    public String propertyName;

    @SerializedName("accountId")
    public int accountId;

    @SerializedName("webCookieConsent")
    public String webCookieConsent;

    @SerializedName("webCookieDomain")
    public String webCookieDomain;

}
