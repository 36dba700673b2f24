package com.celeraone.connector.sdk.util;

import com.celeraone.connector.sdk.model.C1ConnectorSettings;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the settings the connector's debug output reads.
 */
public final class Debug {
    private static C1ConnectorSettings connectorSettings;

    private Debug() {
    }

    public static void setConnectorSettings(C1ConnectorSettings settings) {
        connectorSettings = settings;
    }
}
