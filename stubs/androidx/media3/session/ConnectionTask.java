package androidx.media3.session;

/**
 * Stand-in for the follow-up of a connection step of the app's bundled media3-session code (under
 * a name media3 doesn't have): marks the connection as connected.
 */
public class ConnectionTask implements Runnable {

    public final SessionConnection connection;

    public ConnectionTask(SessionConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.connected = true;
    }
}
