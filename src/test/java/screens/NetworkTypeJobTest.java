/*
 * Takes the app to the main screen, then sends connectivity broadcasts and reads the stored
 * "networkType" preference after each one. Each broadcast is built by the private helper from a
 * connection type and a connected flag, and the helper settles before the test reads the
 * preference.
 */
package screens;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;

/**
 * J35: once the main screen has set up the audio service, each connectivity change stores the
 * network type the app reads ("networkType": 0 mobile, 1 Wi-Fi); a lost connection keeps the last
 * type.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTypeJobTest {

    @Rule
    public final RunningApp running = new RunningApp();

    @Test
    public void connectivityChangesOnTheMainScreenStoreTheNetworkType() throws Exception {
        running.reachMain();
        SharedPreferencesModule preferences = App.instance.getComponent().getSharedPreferencesModule();

        connectivity(ConnectivityManager.TYPE_WIFI, true);
        // The default of -1 tells a missing value apart from a stored 0 or 1.
        assertEquals(1, preferences.getIntSynchronously("networkType", -1));
        connectivity(ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(0, preferences.getIntSynchronously("networkType", -1));
        // Mobile stored 0 just before, so the Wi-Fi disconnect must leave 0 rather than write 1.
        connectivity(ConnectivityManager.TYPE_WIFI, false);
        assertEquals(0, preferences.getIntSynchronously("networkType", -1));
    }

    private void connectivity(int type, boolean connected) throws InterruptedException {
        // The connected flag sets both the detailed and the coarse state; the subtype is 0 and the
        // network is marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // "networkInfo" is the key ConnectivityManager.EXTRA_NETWORK_INFO names, so a receiver of
        // the platform action finds the info there.
        running.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
        running.settle(200);
    }
}
