package app.sdk;

/**
 * Stand-in for facebook-core's SDK object as the app-events start reads it (class initialisation
 * only).
 */
public final class SdkCore {

    public static final SdkCore INSTANCE = new SdkCore();

    private SdkCore() {
    }
}
