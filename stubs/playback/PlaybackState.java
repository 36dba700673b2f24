package playback;

/**
 * Stand-in for the player SDK's playback state (the SDK is not served): what the player shows now,
 * here the language of the caption track.
 */
public class PlaybackState {
    public String textTrackLanguage;
}
