package app.appevents;

/**
 * Stand-in for the app-events feature of facebook-core that starts automatic event logging for an
 * app id (owner not identified in the served library): remembers the app id it was started for.
 */
public final class AppEventsFeature {

    public static final AppEventsFeature INSTANCE = new AppEventsFeature();

    public volatile String initializedAppId;

    private AppEventsFeature() {
    }

    public void initialize(String appId) {
        initializedAppId = appId;
    }
}
