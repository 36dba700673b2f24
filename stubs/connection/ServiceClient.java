package connection;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Stand-in for the install referrer connection of Snowplow's install tracking (tracker 5.x, not
 * served), over the served install referrer client.
 */
public class ServiceClient {

    public final InstallReferrerClient client;

    public ServiceClient(Context context) {
        this.client = InstallReferrerClient.newBuilder(context).build();
    }

    public void connect(InstallReferrerStateListener listener) {
        client.startConnection(listener);
    }
}
