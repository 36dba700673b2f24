package session;

/**
 * Stand-in for Snowplow's Session (tracker 5.x, not served); only its companion is named.
 */
public class SessionTracker {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
