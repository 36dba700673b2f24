package res;

import androidx.media3.session.SessionConnection;
import androidx.media3.session.SessionInfo;

/**
 * Stand-in for the task a connection step of the app's bundled media3-session code runs with a
 * state (kind 12: the state is applied to the connection when it is connected).
 */
public class TaskRunnable implements Runnable {

    public final Object target;
    public final Object payload;
    public final int kind;

    public TaskRunnable(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        SessionConnection connection = (SessionConnection) target;
        if (payload != null && connection.connected) {
            connection.applyState((SessionInfo) payload);
        }
    }
}
