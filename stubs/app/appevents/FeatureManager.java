package app.appevents;

/**
 * Stand-in for the callback facebook-core runs once its app settings are fetched (its lambda
 * type is internal): starts the features that depend on those settings.
 */
public final class FeatureManager {

    private FeatureManager() {
    }

    public interface Callback {
        void initializeIfEnabled();
    }
}
