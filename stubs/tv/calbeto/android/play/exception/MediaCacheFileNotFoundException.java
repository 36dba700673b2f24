package tv.calbeto.android.play.exception;

/**
 * Stand-in for the player SDK's MediaCacheFileNotFoundException (the SDK is not served): the
 * local file of a downloaded media could not be played.
 */
public class MediaCacheFileNotFoundException extends Exception {

    private final String mediaId;
    private final String provider;

    public MediaCacheFileNotFoundException(Throwable cause, String mediaId, String provider) {
        super("local file of media " + mediaId + " (" + provider + ") not found", cause);
        this.mediaId = mediaId;
        this.provider = provider;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getProvider() {
        return provider;
    }
}
