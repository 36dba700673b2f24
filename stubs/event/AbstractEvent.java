package event;

import java.util.ArrayList;
import java.util.List;

import payload.SelfDescribingJson;

/**
 * Stand-in for Snowplow's AbstractEvent (tracker 5.x, not served): an event with the entities
 * (context) sent along with it. Every event of the stand-in is self-describing.
 */
public abstract class AbstractEvent {

    private final List<SelfDescribingJson> entities = new ArrayList<>();

    public List<SelfDescribingJson> getEntities() {
        return entities;
    }

    public abstract SelfDescribingJson getPayload();
}
