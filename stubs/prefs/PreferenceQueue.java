package prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * Stand-in for firebase-messaging's SharedPreferencesQueue (served, but package-private): a queue
 * of strings kept in one preference, joined with a separator.
 */
public class PreferenceQueue {

    public final ArrayDeque<String> items = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    public PreferenceQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
