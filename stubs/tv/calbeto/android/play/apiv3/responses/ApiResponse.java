package tv.calbeto.android.play.apiv3.responses;

/**
 * Stand-in for the player SDK's ApiResponse (the SDK is not served): the answer of one API call,
 * or its failure.
 */
public class ApiResponse {
    public final Object result;
    public final Throwable error;

    public ApiResponse(Object result, Throwable error) {
        this.result = result;
        this.error = error;
    }
}
