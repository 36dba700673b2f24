package playerrx;

/**
 * Stand-in for the player SDK's task callback (the SDK is not served): a deferred piece of work.
 */
public interface PlayerTaskCallback {
    void run();
}
