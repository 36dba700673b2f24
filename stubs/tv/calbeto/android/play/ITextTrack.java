package tv.calbeto.android.play;

/**
 * Stand-in for the player SDK's ITextTrack (the SDK is not served): a caption track.
 */
public interface ITextTrack {
    String getLanguage();
}
