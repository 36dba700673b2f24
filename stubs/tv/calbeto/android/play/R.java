package tv.calbeto.android.play;

/**
 * Stand-in for the player SDK's generated R (the SDK is not served): its resources live in the
 * app's res/ (values/player_sdk.xml), so each nested class reaches the app's ids.
 */
public final class R {
    private R() {
    }

    public static class bool extends de.dk.newsapp.R.bool {
    }

    public static class string extends de.dk.newsapp.R.string {
    }
}
