package androidx.media3.session;

/**
 * Stand-in for a controller holder of the app's bundled media3-session code (under a name media3
 * doesn't have): its default flags and the listener that gets a session.
 */
public class ControllerHolder {

    public static final int DEFAULT_FLAGS = 0;

    public interface ControllerListener {
        void onSession(SessionImpl session);
    }
}
