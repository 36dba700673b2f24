package t3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of int values, one per key. Keys that start with excludedKey
 * are the store's own and are not values.
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;
    public final String excludedKey;

    public PreferenceStore(Context context, String name, String excludedKey) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.excludedKey = excludedKey;
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
