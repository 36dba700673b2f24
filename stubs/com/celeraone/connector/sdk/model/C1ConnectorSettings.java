/*
 * Keeps the connector's settings as they are set; of them, only the network security header flag
 * can be read back.
 */
package com.celeraone.connector.sdk.model;

import com.celeraone.connector.sdk.model.product.C1ConnectorProductSyncTrigger;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the connector's settings.
 */
public class C1ConnectorSettings {
    private String apiBaseUrl;
    private String cipBaseUrl;
    private String storeId;
    private String origin;
    private String ip;
    private String clientKey;
    private String clientSecret;
    private String appId;
    private int trackingFlushLimit;
    private boolean networkSecurityHeaderEnabled;
    private C1ConnectorProductSyncTrigger inAppOfferSyncTrigger;
    private boolean ntpTimeSync;
    private boolean apiOutputEnabled;
    private C1LogSettings c1LogSettings;

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public void setCipBaseUrl(String cipBaseUrl) {
        this.cipBaseUrl = cipBaseUrl;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTrackingFlushLimit(int trackingFlushLimit) {
        this.trackingFlushLimit = trackingFlushLimit;
    }

    public void setEnableNetworkSecurityHeader(boolean enabled) {
        this.networkSecurityHeaderEnabled = enabled;
    }

    public boolean isNetworkSecurityHeaderEnabled() {
        return networkSecurityHeaderEnabled;
    }

    public void setInAppOfferSyncTrigger(C1ConnectorProductSyncTrigger trigger) {
        this.inAppOfferSyncTrigger = trigger;
    }

    public void setNtpTimeSync(boolean ntpTimeSync) {
        this.ntpTimeSync = ntpTimeSync;
    }

    public void setEnableApiOutput(boolean enabled) {
        this.apiOutputEnabled = enabled;
    }

    public void setC1LogSettings(C1LogSettings c1LogSettings) {
        this.c1LogSettings = c1LogSettings;
    }
}
