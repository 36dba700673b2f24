package tv.calbeto.android.play.logic.texttracks;

import playback.PlaybackState;
import results.ResultData;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.TextTrack;

/**
 * Stand-in for the player SDK's TextTrackHandler (the SDK is not served): keeps the caption track
 * chosen for the media that plays, and the text-track answer last loaded for it.
 */
public class TextTrackHandler {

    public TextTrack selectedTrack;
    public Media selectedFor;
    public ResultData lastResult;

    /** A caption track was picked in the track menu: it becomes the selected one. (The name is the SDK's.) */
    public static void l(TextTrack track, TextTrackHandler handler, PlaybackState state, Media media) {
        handler.selectedTrack = track;
        handler.selectedFor = media;
        state.textTrackLanguage = track != null ? track.getLanguage() : null;
    }

    /** "Off" was picked in the track menu: no caption track is selected. (The name is the SDK's.) */
    public static void b(TextTrackHandler handler) {
        handler.selectedTrack = null;
    }

    /** The text tracks of the media arrived: the answer is kept for it. (The name is the SDK's.) */
    public static void h(Media media, TextTrackHandler handler, ResultData result) {
        handler.selectedFor = media;
        handler.lastResult = result;
    }
}
