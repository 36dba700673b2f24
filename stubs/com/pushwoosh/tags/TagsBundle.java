package com.pushwoosh.tags;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Pushwoosh client API of newer releases than the served com.pushwoosh:pushwoosh 4.12.2, whose API has none of these members:
 * the tags of a device: names with a text or a list of texts.
 */
public class TagsBundle {
    private final Map<String, Object> tags;

    private TagsBundle(Map<String, Object> tags) {
        this.tags = tags;
    }

    public String getString(String key) {
        Object value = tags.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * The list under the key; null when the key holds no list.
     */
    @SuppressWarnings("unchecked")
    public List<String> getList(String key) {
        Object value = tags.get(key);
        return value instanceof List ? new ArrayList<>((List<String>) value) : null;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : tags.entrySet()) {
                Object value = entry.getValue();
                json.put(entry.getKey(), value instanceof List ? new JSONArray((List<?>) value) : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static TagsBundle fromJson(JSONObject json) {
        Builder builder = new Builder();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
                builder.putList(key, list);
            } else {
                // Any value that is not an array is kept as text, so {"age":30} gives
                // getString("age") "30"; the library's TagsBundle also holds integer, long and
                // boolean tags, which this stub has no type for.
                builder.putString(key, json.optString(key));
            }
        }
        return builder.build();
    }

    public static class Builder {
        private final Map<String, Object> tags = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public Builder putList(String key, List<String> value) {
            tags.put(key, value == null ? null : new ArrayList<>(value));
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(new LinkedHashMap<>(tags));
        }
    }
}
