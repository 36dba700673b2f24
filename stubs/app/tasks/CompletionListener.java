package app.tasks;

/**
 * Stand-in for a completion callback of Play services whose owner is not identified: told once,
 * with the failure or null on success.
 */
public interface CompletionListener {
    void onComplete(Exception exception);
}
