package androidx.media3.session;

/**
 * Stand-in for a session of the app's bundled media3-session code (under a name media3 doesn't
 * have): whether it was released.
 */
public class SessionImpl {

    public boolean released;

    public void release() {
        released = true;
    }
}
