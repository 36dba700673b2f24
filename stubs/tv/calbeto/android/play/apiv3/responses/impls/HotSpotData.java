package tv.calbeto.android.play.apiv3.responses.impls;

/**
 * Stand-in for the player SDK's HotSpotData (the SDK is not served): one hotspot of a media, shown
 * from start to end (in seconds).
 */
public class HotSpotData {
    public int start;
    public int end;
}
