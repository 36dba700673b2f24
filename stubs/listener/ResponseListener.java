package listener;

/**
 * Stand-in for the player SDK's API response listener (the SDK is not served): gets the response
 * of one API call.
 */
public interface ResponseListener<T> {

    void accept(T response) throws Exception;
}
