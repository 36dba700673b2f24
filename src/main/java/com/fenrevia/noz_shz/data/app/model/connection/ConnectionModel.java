package com.fenrevia.noz_shz.data.app.model.connection;

/**
 * The network state: type 0 is mobile or none, 1 is wifi.
 */
public class ConnectionModel {

    private final int type;
    private final boolean isConnected;

    public ConnectionModel(int type, boolean isConnected) {
        this.type = type;
        this.isConnected = isConnected;
    }

    public int getType() {
        return type;
    }

    public boolean getIsConnected() {
        return isConnected;
    }
}
