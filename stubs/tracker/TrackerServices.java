package tracker;

import android.content.Context;

import java.util.List;

import configuration.ConfigItem;
import configuration.NetworkConfig;
import configuration.TrackerConfig;
import emitter.Emitter;

/**
 * Stand-in for Snowplow's ServiceProvider (com.snowplowanalytics.core.tracker, tracker 5.x, not
 * served): holds the configurations of one tracker and builds its emitter and tracker from them.
 */
public class TrackerServices {

    /**
     * The namespace the app registers its tracker under.
     */
    public static final String NAMESPACE = "appTracker";

    public final Context context;
    public NetworkConfig networkConfig;
    public TrackerConfig trackerConfig;
    public EventTracker tracker;
    public Emitter emitter;
    public Object subject;
    public TrackerController controller;

    private final ConfigUpdate networkUpdate = new ConfigUpdate();
    private final ConfigUpdate trackerUpdate = new ConfigUpdate();
    private final ConfigUpdate emitterUpdate = new ConfigUpdate();
    private final ConfigUpdate subjectUpdate = new ConfigUpdate();
    private final ConfigUpdate sessionUpdate = new ConfigUpdate();

    public TrackerServices(Context context, NetworkConfig networkConfig, List<? extends ConfigItem> configurations) {
        this.context = context;
        this.networkConfig = networkConfig;
        applyConfigurations(configurations);
        initializeServices();
    }

    public ConfigUpdate getNetworkUpdate() {
        return networkUpdate;
    }

    public ConfigUpdate getTrackerUpdate() {
        return trackerUpdate;
    }

    public ConfigUpdate getEmitterUpdate() {
        return emitterUpdate;
    }

    public ConfigUpdate getSubjectUpdate() {
        return subjectUpdate;
    }

    public ConfigUpdate getSessionUpdate() {
        return sessionUpdate;
    }

    /**
     * A network or tracker configuration in the list replaces the one in use; the others have
     * nothing to set in the stand-in.
     */
    public void applyConfigurations(List<? extends ConfigItem> configurations) {
        for (ConfigItem item : configurations) {
            if (item instanceof NetworkConfig) {
                networkConfig = (NetworkConfig) item;
                networkUpdate.sourceConfig = item;
            } else if (item instanceof TrackerConfig) {
                trackerConfig = (TrackerConfig) item;
                trackerUpdate.sourceConfig = item;
            }
        }
        if (trackerConfig == null) {
            trackerConfig = new TrackerConfig(context.getPackageName());
        }
    }

    /**
     * Builds the emitter and tracker that are missing and returns the tracker.
     */
    public EventTracker initializeServices() {
        if (emitter == null) {
            emitter = new Emitter(networkConfig.endpoint);
        }
        if (tracker == null) {
            tracker = new EventTracker(NAMESPACE, emitter, trackerConfig);
        }
        return tracker;
    }

    public static class ConfigUpdate {
        public ConfigItem sourceConfig;
    }
}
