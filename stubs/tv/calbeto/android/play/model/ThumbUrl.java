package tv.calbeto.android.play.model;

/**
 * Stand-in for the player SDK's ThumbUrl (the SDK is not served): a computed thumbnail URL.
 */
public class ThumbUrl {

    private final String thumbUrl;

    public ThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
