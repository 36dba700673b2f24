package tv.calbeto.android.play.logic;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the player SDK's PlayerLogic (the SDK is not served): keeps the values its
 * controls swap in, by key.
 */
public class PlayerLogic {

    public final Map<String, String> values = new HashMap<>();

    public void swapValue(String key, String value, int valueId, double number) {
        values.put(key, value);
    }
}
