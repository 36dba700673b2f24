package event;

import java.util.LinkedHashMap;
import java.util.Map;

import payload.SelfDescribingJson;

/**
 * Stand-in for Snowplow's DeepLinkReceived event (tracker 5.x, not served), sent with the
 * library's deep_link_received schema.
 */
public class DeepLinkReceived extends AbstractEvent {

    public static final String SCHEMA = "iglu:com.snowplowanalytics.mobile/deep_link_received/jsonschema/1-0-0";

    public final String url;
    public String referrer;

    public DeepLinkReceived(String url) {
        this.url = url;
    }

    public DeepLinkReceived referrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    @Override
    public SelfDescribingJson getPayload() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", url);
        if (referrer != null) {
            data.put("referrer", referrer);
        }
        return new SelfDescribingJson(SCHEMA, data);
    }
}
