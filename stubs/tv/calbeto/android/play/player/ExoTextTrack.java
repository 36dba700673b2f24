package tv.calbeto.android.play.player;

import tv.calbeto.android.play.ITextTrack;

/**
 * Stand-in for the player SDK's ExoTextTrack (the SDK is not served): a caption track found in
 * the stream, known by its language.
 */
public class ExoTextTrack implements ITextTrack {

    private final String language;

    public ExoTextTrack(String language) {
        this.language = language;
    }

    @Override
    public String getLanguage() {
        return language;
    }
}
