package event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import payload.SelfDescribingJson;

/**
 * Stand-in for Snowplow's ScreenView event (tracker 5.x, not served), sent with the library's
 * screen_view schema.
 */
public class ScreenView extends AbstractEvent {

    public static final String SCHEMA = "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0";

    public final String name;
    public final UUID id;

    public ScreenView(String name, UUID screenId) {
        this.name = name;
        this.id = screenId != null ? screenId : UUID.randomUUID();
    }

    /**
     * Only name and id; the library adds type and previous-screen fields when set.
     */
    @Override
    public SelfDescribingJson getPayload() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", name);
        data.put("id", id.toString());
        return new SelfDescribingJson(SCHEMA, data);
    }
}
