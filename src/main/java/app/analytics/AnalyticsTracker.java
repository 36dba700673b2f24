/*
 * Declares a timestamped tracker with a parameter map and a key-value track call.
 */
package app.analytics;

import java.util.Map;

public interface AnalyticsTracker {

    long getTimestamp();

    Map<String, Object> getParams();

    void track(String key, String value);
}
