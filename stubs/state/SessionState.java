package state;

/**
 * Stand-in for Snowplow's SessionState (tracker 5.x, not served): the id and index of a session.
 */
public class SessionState {

    public final String sessionId;
    public final int sessionIndex;

    public SessionState(String sessionId, int sessionIndex) {
        this.sessionId = sessionId;
        this.sessionIndex = sessionIndex;
    }
}
