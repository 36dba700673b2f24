package tv.calbeto.android.play.domain.model;

/**
 * Stand-in for the player SDK's DomainData (the SDK is not served): the settings of the media
 * domain the player plays from.
 */
public class DomainData {

    private final String domainId;
    private String playersubtitlemode = "subtitle";
    private int autoPlayImage = 1;
    private String thumbPlayerThumbUrl = "";
    private String enableSystemMediaApp = "audio";

    public DomainData(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainId() {
        return domainId;
    }

    /** Which media text is the second line: "subtitle", "teaser" or "none". */
    public String getPlayersubtitlemode() {
        return playersubtitlemode;
    }

    /** 0: the domain's own thumb; otherwise the media's thumb. */
    public int getAutoPlayImage() {
        return autoPlayImage;
    }

    public String getThumbPlayerThumbUrl() {
        return thumbPlayerThumbUrl;
    }

    /** "all", "audio", "video" or "none": where the system media notification is shown. */
    public String getEnableSystemMediaApp() {
        return enableSystemMediaApp;
    }
}
