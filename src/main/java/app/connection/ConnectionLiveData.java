/*
 * Publishes the device's connectivity state as LiveData. While the LiveData has an active
 * observer, a broadcast receiver listens for connectivity-change broadcasts and posts a
 * ConnectionModel built from the broadcast's NetworkInfo extra. The receiver is registered and
 * unregistered through the LiveData active and inactive callbacks, so it only listens while
 * someone observes.
 */
package app.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

import com.fenrevia.noz_shz.data.app.model.connection.ConnectionModel;

public final class ConnectionLiveData extends LiveData<ConnectionModel> {
    public Context context;
    /**
     * One receiver instance is kept so that onInactive unregisters the same object that onActive
     * registered.
     */
    public ConnectivityReceiver receiver = new ConnectivityReceiver();

    class ConnectivityReceiver extends BroadcastReceiver {
        ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras posts nothing, so the previous value stays in place.
            if (intent.getExtras() != null) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get("networkInfo");
                // A missing NetworkInfo counts as disconnected and posts ConnectionModel(0,
                // false).
                if (!(networkInfo != null && networkInfo.isConnectedOrConnecting())) {
                    ConnectionLiveData.this.postValue(new ConnectionModel(0, false));
                    return;
                }
                // Type 0 is mobile, 1 is Wi-Fi; other connected types are ignored.
                int type = networkInfo.getType();
                if (type != 0) {
                    if (type == 1) {
                        ConnectionLiveData.this.postValue(new ConnectionModel(1, true));
                    }
                    // A connected network whose type is neither 0 nor 1 returns here without
                    // posting anything.
                    return;
                }
                ConnectionLiveData.this.postValue(new ConnectionModel(0, true));
            }
        }
    }

    public ConnectionLiveData(Context context2) {
        this.context = context2;
    }

    @Override // androidx.lifecycle.LiveData
    public final void onActive() {
        this.context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override // androidx.lifecycle.LiveData
    public final void onInactive() {
        this.context.unregisterReceiver(this.receiver);
    }
}
