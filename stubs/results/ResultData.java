package results;

/**
 * Stand-in for the player SDK's API result (the SDK is not served): the answer body of one
 * request, or the failure.
 */
public class ResultData {

    public final String body;
    public final Throwable error;

    public ResultData(String body, Throwable error) {
        this.body = body;
        this.error = error;
    }
}
