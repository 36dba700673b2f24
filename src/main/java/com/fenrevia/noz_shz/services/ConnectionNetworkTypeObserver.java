/*
 * Observes connection changes and, only when a ConnectionModel is present and connected, writes
 * its type to the preference "networkType" if that type is 0 or 1. A null value, a disconnected
 * state or any other type leaves the stored value as it was. NexxPlayService observes its
 * ConnectionLiveData with this single shared instance.
 */
package com.fenrevia.noz_shz.services;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.connection.ConnectionModel;

public final class ConnectionNetworkTypeObserver implements Observer {
    public static final ConnectionNetworkTypeObserver INSTANCE = new ConnectionNetworkTypeObserver();

    @Override
    public final void onChanged(Object networkType) {
        ConnectionModel type = (ConnectionModel) networkType;

        if (type != null && type.getIsConnected()) {
            SharedPreferencesModule module = App.instance.getComponent().getSharedPreferencesModule();

            switch (type.getType()) {
                case 0:
                    module.putIntSynchronously("networkType", 0);

                    break;
                case 1:
                    module.putIntSynchronously("networkType", 1);

                    break;
                default:
                    break;
            }
        }
    }
}
