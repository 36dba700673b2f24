package tracker;

import java.util.UUID;

import event.AbstractEvent;

/**
 * Stand-in for Snowplow's TrackerController (tracker 5.x, not served): the app's handle on a
 * tracker. It tracks through whatever tracker its services hold now, so it stays valid when the
 * tracker is rebuilt after a reconfiguration.
 */
public class TrackerController {

    private final TrackerServices services;

    public TrackerController(TrackerServices services) {
        this.services = services;
    }

    public UUID track(AbstractEvent event) {
        return services.initializeServices().track(event);
    }
}
