package install;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import connection.ServiceClient;

/**
 * Stand-in for the referrer listener of Snowplow's install tracking (tracker 5.x, not served):
 * once connected, reads the install referrer, hands it on and closes the connection. A failed or
 * lost connection hands on nothing.
 */
public class ConnectionListener implements InstallReferrerStateListener {

    public final ServiceClient serviceClient;
    public final InstallHandler handler;

    public ConnectionListener(ServiceClient serviceClient, InstallHandler handler) {
        this.serviceClient = serviceClient;
        this.handler = handler;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
            return;
        }
        try {
            ReferrerDetails details = serviceClient.client.getInstallReferrer();
            handler.handle(details.getInstallReferrer(), details.getInstallBeginTimestampSeconds());
        } catch (Exception e) {
            // The referrer service failed; nothing is tracked.
        } finally {
            serviceClient.client.endConnection();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
