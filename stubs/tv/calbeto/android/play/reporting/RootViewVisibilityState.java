package tv.calbeto.android.play.reporting;

/**
 * Stand-in for the player SDK's RootViewVisibilityState (the SDK is not served): whether the
 * player's root view is on screen, as reports carry it.
 */
public enum RootViewVisibilityState {
    VISIBLE, HIDDEN
}
