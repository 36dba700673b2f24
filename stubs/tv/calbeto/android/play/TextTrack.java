package tv.calbeto.android.play;

/**
 * Stand-in for the player SDK's TextTrack (the SDK is not served): one caption track of a media.
 */
public class TextTrack implements ITextTrack {

    private final String language;

    public TextTrack(String language) {
        this.language = language;
    }

    @Override
    public String getLanguage() {
        return language;
    }
}
