package androidx.media3.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a connection step of the app's bundled media3-session code (under a name media3
 * doesn't have): the last state received, whether it is connected, applying a state, and running
 * a task with a follow-up.
 */
public class SessionConnection {

    public SessionInfo state;
    public boolean connected;
    public final List<SessionInfo> applied = new ArrayList<>();

    public void applyState(SessionInfo info) {
        applied.add(info);
    }

    public void runWith(Runnable task, Runnable followUp) {
        task.run();
        followUp.run();
    }
}
