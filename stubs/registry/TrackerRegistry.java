package registry;

import java.util.HashMap;

import tracker.TrackerServices;

/**
 * Stand-in for the tracker registry of Snowplow's Snowplow object (tracker 5.x, not served): the
 * trackers by namespace and the default one.
 */
public final class TrackerRegistry {

    public static TrackerServices defaultTracker;

    public static HashMap<String, TrackerServices> trackers = new HashMap<>();

    private TrackerRegistry() {
    }
}
