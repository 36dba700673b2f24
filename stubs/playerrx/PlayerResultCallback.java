package playerrx;

/**
 * Stand-in for the player SDK's result callback (the SDK is not served): receives one value.
 */
public interface PlayerResultCallback {
    void accept(Object value);
}
