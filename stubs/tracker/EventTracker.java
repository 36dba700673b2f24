package tracker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import configuration.TrackerConfig;
import emitter.Emitter;
import event.AbstractEvent;
import payload.SelfDescribingJson;

/**
 * Stand-in for Snowplow's Tracker (com.snowplowanalytics.core.tracker, tracker 5.x, not served):
 * turns an event with its entities into a tracker-protocol payload and hands it to the emitter.
 * It adds no platform, session or screen context and does no autotracking, so its observer fields
 * stay null.
 */
public class EventTracker {

    public static final String TRACKER_VERSION = "andr-stand-in";
    public static final String UNSTRUCT_EVENT_SCHEMA = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0";
    public static final String CONTEXTS_SCHEMA = "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1";

    public Object screenViewObserver;
    public Object lifecycleObserver;
    public Object installObserver;
    public Object crashObserver;
    public Object deepLinkObserver;
    public Emitter emitter;

    private final String namespace;
    private final TrackerConfig config;
    private volatile boolean tracking = true;

    public EventTracker(String namespace, Emitter emitter, TrackerConfig config) {
        this.namespace = namespace;
        this.emitter = emitter;
        this.config = config;
    }

    /**
     * Returns the event id, or null when tracking was stopped.
     */
    public UUID track(AbstractEvent event) {
        if (!tracking) {
            return null;
        }
        UUID eventId = UUID.randomUUID();
        String now = String.valueOf(System.currentTimeMillis());
        Map<String, String> payload = new LinkedHashMap<>();
        // Every event is sent as self-describing, unlike Snowplow, which sends primitive events
        // such as Structured under their own event type.
        payload.put("e", "ue");
        payload.put("eid", eventId.toString());
        payload.put("dtm", now);
        // Snowplow's emitter sets stm when the request is sent instead.
        payload.put("stm", now);
        payload.put("tv", TRACKER_VERSION);
        payload.put("tna", namespace);
        payload.put("aid", config.appId);
        // Fixed here; Snowplow reads devicePlatform from the tracker configuration.
        payload.put("p", "mob");
        putJson(payload, new SelfDescribingJson(UNSTRUCT_EVENT_SCHEMA, event.getPayload().getMap()), "ue_px", "ue_pr");
        if (!event.getEntities().isEmpty()) {
            List<Map<String, Object>> entities = new ArrayList<>();
            for (SelfDescribingJson entity : event.getEntities()) {
                entities.add(entity.getMap());
            }
            putJson(payload, new SelfDescribingJson(CONTEXTS_SCHEMA, entities), "cx", "co");
        }
        emitter.add(payload);
        return eventId;
    }

    private void putJson(Map<String, String> payload, SelfDescribingJson json, String encodedKey, String plainKey) {
        String text = json.toString();
        if (config.base64Encoding) {
            payload.put(encodedKey, Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        } else {
            payload.put(plainKey, text);
        }
    }

    public void stopTracking() {
        tracking = false;
    }
}
