package settings;

import com.celeraone.connector.sdk.model.C1ConnectorSettings;

/**
 * Holds the settings the C1 connector is built from.
 */
public final class C1SettingsHolder {
    public C1ConnectorSettings settings;
}
