package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

/**
 * Stand-in for Crashlytics' CrashlyticsAnalyticsListener (package-private there): receives the
 * analytics events and hands events logged by Crashlytics itself (origin "clx") to the forwarder,
 * every other event to the breadcrumb buffer.
 */
public class ListenerData implements AnalyticsConnector.AnalyticsConnectorListener {

    public AnalyticsEventReceiver eventBuffer;
    public AnalyticsEventReceiver eventForwarder;

    @Override
    public void onMessageTriggered(int id, Bundle extras) {
        if (extras == null) {
            return;
        }
        String name = extras.getString("name");
        if (name == null) {
            return;
        }
        Bundle params = extras.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }
        AnalyticsEventReceiver receiver = "clx".equals(params.getString("_o")) ? eventForwarder : eventBuffer;
        if (receiver != null) {
            receiver.onEvent(name, params);
        }
    }
}
