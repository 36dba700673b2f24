package tv.calbeto.android.play.system.dto;

/**
 * Stand-in for the player SDK's AdModel (the SDK is not served): an ad slot with its timeouts in
 * seconds.
 */
public class AdModel {

    public enum Type { preroll, midroll, postroll }

    private final String url;
    private final int vastTimeout;
    private final int mediaTimeout;

    public AdModel(String url, int vastTimeout, int mediaTimeout) {
        this.url = url;
        this.vastTimeout = vastTimeout;
        this.mediaTimeout = mediaTimeout;
    }

    public String getUrl() {
        return url;
    }

    public int getVastTimeout() {
        return vastTimeout;
    }

    public int getMediaTimeout() {
        return mediaTimeout;
    }
}
