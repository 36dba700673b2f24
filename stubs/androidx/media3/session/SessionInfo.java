package androidx.media3.session;

/**
 * Stand-in for the state a media3 session connection receives (an internal of the app's bundled
 * media3-session code under a name media3 doesn't have): an opaque value handed on as is.
 */
public class SessionInfo {
}
