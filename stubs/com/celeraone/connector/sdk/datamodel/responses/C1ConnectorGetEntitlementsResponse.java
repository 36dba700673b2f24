package com.celeraone.connector.sdk.datamodel.responses;

import com.celeraone.connector.sdk.datamodel.Entitlement;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the entitlements of the user.
 */
public class C1ConnectorGetEntitlementsResponse {
    private final Entitlement[] entitlements;

    public C1ConnectorGetEntitlementsResponse(Entitlement[] entitlements) {
        this.entitlements = entitlements;
    }

    public Entitlement[] getEntitlements() {
        return entitlements;
    }
}
