/*
 * Passes JSON object and array conversions straight to the Facebook SDK's Utility helpers.
 */
package sdkutil;

import com.facebook.internal.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The Facebook SDK's JSON conversions (served: com.facebook.internal.Utility).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static Map<String, Object> toMap(JSONObject json) {
        return Utility.convertJSONObjectToHashMap(json);
    }

    public static List<String> toStringList(JSONArray json) {
        return Utility.convertJSONArrayToList(json);
    }
}
