package tv.calbeto.android.play.screen_on_off;

/**
 * Stand-in for the player SDK's ScreenOnOffReceiver (the SDK is not served): only its screen
 * state enum is named here (the spelling is the SDK's).
 */
public class ScreenOnOffReceiver {
    public enum ScreenSate { SCREEN_ON, SCREEN_OFF }
}
