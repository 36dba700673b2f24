package tv.calbeto.android.play.apiv3.sequencing;

/**
 * Stand-in for the player SDK's AddToWatchedParams (the SDK is not served): the media to mark as
 * watched.
 */
public class AddToWatchedParams {
    public final String mediaId;

    public AddToWatchedParams(String mediaId) {
        this.mediaId = mediaId;
    }
}
