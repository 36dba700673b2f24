package tv.calbeto.android.play.logic;

/**
 * Stand-in for the player SDK's PlayerViewStyle (the SDK is not served): how the player view is
 * laid out.
 */
public enum PlayerViewStyle {
    NORMAL
}
