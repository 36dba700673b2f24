package com.celeraone.connector.sdk.model.product;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * when the in-app offers are synchronised.
 */
public enum C1ConnectorProductSyncTrigger {
    START
}
