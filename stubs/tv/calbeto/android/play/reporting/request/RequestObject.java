package tv.calbeto.android.play.reporting.request;

/**
 * Stand-in for the player SDK's reporting request (the SDK is not served): one report to send.
 */
public class RequestObject {
    public final String event;

    public RequestObject(String event) {
        this.event = event;
    }
}
