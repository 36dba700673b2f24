package analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the holder Firebase fills once the deferred analytics connector is available (its
 * field is private in the served library).
 */
public final class ConnectorHolder {
    public final AtomicReference<AnalyticsConnector> reference = new AtomicReference<>();
}
