package payload;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Snowplow's SelfDescribingJson (tracker 5.x, not served): a JSON object with its
 * schema, as events and entities are sent to the collector.
 */
public class SelfDescribingJson {

    private final String schema;
    private final Object data;

    public SelfDescribingJson(String schema, Object data) {
        this.schema = schema;
        this.data = data;
    }

    public String getSchema() {
        return schema;
    }

    public Object getData() {
        return data;
    }

    public Map<String, Object> getMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("schema", schema);
        map.put("data", data);
        return map;
    }

    @Override
    public String toString() {
        return new Gson().toJson(getMap());
    }
}
