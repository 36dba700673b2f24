package tv.calbeto.android.play.reporting;

/**
 * Stand-in for the player SDK's RootViewVisibilityStateProvider (the SDK is not served).
 */
public interface RootViewVisibilityStateProvider {
    RootViewVisibilityState get();
}
