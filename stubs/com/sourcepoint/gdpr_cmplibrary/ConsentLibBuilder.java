package com.sourcepoint.gdpr_cmplibrary;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for ConsentLibBuilder of the consent library (com.sourcepoint.cmplibrary), which is not
 * served: collects the callbacks, targeting values and auth id of a GDPRConsentLib.
 */
public class ConsentLibBuilder {

    final Integer accountId;
    final String propertyName;
    final Integer propertyId;
    final String pmId;
    final Context context;
    final JSONObject targetingParams = new JSONObject();
    String authId;
    GDPRConsentLib.OnConsentUIReadyCallback onConsentUIReady;
    GDPRConsentLib.OnConsentUIFinishedCallback onConsentUIFinished;
    GDPRConsentLib.OnConsentReadyCallback onConsentReady;
    GDPRConsentLib.OnErrorCallback onError;

    ConsentLibBuilder(Integer accountId, String propertyName, Integer propertyId, String pmId, Context context) {
        this.accountId = accountId;
        this.propertyName = propertyName;
        this.propertyId = propertyId;
        this.pmId = pmId;
        this.context = context;
    }

    public ConsentLibBuilder setOnConsentUIReady(GDPRConsentLib.OnConsentUIReadyCallback callback) {
        onConsentUIReady = callback;
        return this;
    }

    public ConsentLibBuilder setOnConsentUIFinished(GDPRConsentLib.OnConsentUIFinishedCallback callback) {
        onConsentUIFinished = callback;
        return this;
    }

    public ConsentLibBuilder setOnConsentReady(GDPRConsentLib.OnConsentReadyCallback callback) {
        onConsentReady = callback;
        return this;
    }

    public ConsentLibBuilder setOnError(GDPRConsentLib.OnErrorCallback callback) {
        onError = callback;
        return this;
    }

    public ConsentLibBuilder setTargetingParam(String key, String value) throws JSONException {
        targetingParams.put(key, value);
        return this;
    }

    public ConsentLibBuilder setAuthId(String authId) {
        this.authId = authId;
        return this;
    }

    /**
     * Only the context, auth id and callbacks reach GDPRConsentLib; the account, property and
     * privacy manager ids and the targeting values are never read, while the library uses them to
     * request its consent message.
     */
    public GDPRConsentLib build() {
        return new GDPRConsentLib(this);
    }
}
