package com.celeraone.connector.sdk.datamodel;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * one entitlement of a user. The stand-in never grants one.
 */
public class Entitlement {
    private String entitlement_id;

    public String getEntitlement_id() {
        return entitlement_id;
    }
}
