package app.auth;

/**
 * Stand-in for the result type of a Play services request whose owner is not identified: the value
 * a pending request completes with.
 */
public final class PendingResult {
    public final Object value;

    public PendingResult(Object value) {
        this.value = value;
    }
}
