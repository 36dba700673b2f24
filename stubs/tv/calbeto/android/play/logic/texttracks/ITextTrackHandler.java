package tv.calbeto.android.play.logic.texttracks;

/**
 * Stand-in for the player SDK's ITextTrackHandler (the SDK is not served): told when casting or
 * picture-in-picture starts or ends.
 */
public interface ITextTrackHandler {
    void setCasting(boolean casting);

    void setPiPMode(boolean piPMode);
}
