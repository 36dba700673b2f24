package com.celeraone.connector.sdk.logging;

import com.celeraone.connector.sdk.model.C1ConnectorSettings;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the settings the connector's logging reads.
 */
public final class C1ConnectorSettingsReference {
    private static C1ConnectorSettings settings;

    private C1ConnectorSettingsReference() {
    }

    public static void setC1ConnectorSettings(C1ConnectorSettings c1ConnectorSettings) {
        settings = c1ConnectorSettings;
    }
}
