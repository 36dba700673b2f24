package results;

/**
 * Stand-in for the player SDK's API result callback (the SDK is not served).
 */
public interface ResultHandler {
    void onResult(ResultData resultData);
}
