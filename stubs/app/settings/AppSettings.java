package app.settings;

/**
 * Stand-in for the fetched app settings of facebook-core as the app-events start reads them:
 * whether the feature is enabled for the app.
 */
public final class AppSettings {
    public final boolean enabled;

    public AppSettings(boolean enabled) {
        this.enabled = enabled;
    }
}
