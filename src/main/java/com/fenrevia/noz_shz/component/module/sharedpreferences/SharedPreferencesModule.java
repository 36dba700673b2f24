/*
 * Wraps one private preferences file and gives typed reads and writes, plus a list stored as one
 * joined string and a one-hit flag stored as a boolean. The file is opened through the application
 * context, so the caller's own Context is not kept. Every write calls commit, which blocks the
 * calling thread until the value is stored. The constructor that takes a wrapper lets
 * SharedPreferencesWrapper's reactive reads work on the same file.
 */
package com.fenrevia.noz_shz.component.module.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the app's settings at once, on the calling thread. A one-hit feature is a key
 * that is hit once: useOneHitFeatureSynchronously answers true only until the key is hit.
 */
public class SharedPreferencesModule {

    /**
     * This character joins list items, so an item that itself contains it comes back as two items.
     */
    private static final String LIST_SEPARATOR = "\u001f";

    private final SharedPreferencesWrapper wrapper;
    private final SharedPreferences preferences;

    public SharedPreferencesModule(Context context) {
        // Any Context works here, because only its application context is used to open the file.
        this(new SharedPreferencesWrapper(context.getApplicationContext()
                .getSharedPreferences("com_fenrevia_noz_shz_shared_preferences", Context.MODE_PRIVATE)));
    }

    public SharedPreferencesModule(SharedPreferencesWrapper wrapper) {
        this.wrapper = wrapper;
        // Direct reads and writes use the wrapper's preferences, so both paths see one store.
        this.preferences = wrapper.preferences;
    }

    public SharedPreferencesWrapper getWrapper() {
        return wrapper;
    }

    public String getStringSynchronously(String key) {
        return preferences.getString(key, null);
    }

    public String getStringSynchronously(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String putStringSynchronously(String key, String value) {
        // commit writes before returning; its success result is dropped, and the value passed in
        // is returned.
        preferences.edit().putString(key, value).commit();
        return value;
    }

    public Boolean getBooleanSynchronously(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public Boolean getBooleanSynchronously(String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public Boolean putBooleanSynchronously(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).commit();
        return value;
    }

    public int getIntSynchronously(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public int putIntSynchronously(String key, int value) {
        preferences.edit().putInt(key, value).commit();
        return value;
    }

    public Long getLongSynchronously(String key) {
        // A missing key reads as 0.
        return preferences.getLong(key, 0L);
    }

    public Long getLongSynchronously(String key, Long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public Long putLongSynchronously(String key, Long value) {
        preferences.edit().putLong(key, value).commit();
        return value;
    }

    /**
     * The list keeps its order; a missing key gives an empty list.
     */
    public List<String> getListStringSynchronously(String key) {
        String joined = preferences.getString(key, null);
        // A missing key and an empty stored string both give an empty list, so a stored list with
        // one empty item reads back empty.
        if (joined == null || joined.isEmpty()) {
            return new ArrayList<>();
        }
        // Limit -1 keeps trailing empty items: "a" followed by the separator gives two items, "a"
        // and "". The copy into an ArrayList makes the result modifiable.
        return new ArrayList<>(Arrays.asList(joined.split(LIST_SEPARATOR, -1)));
    }

    public List<String> putListStringSynchronously(String key, List<String> values) {
        // An empty list stores an empty string, which reads back as an empty list; a null item is
        // stored as the text null.
        preferences.edit().putString(key, String.join(LIST_SEPARATOR, values)).commit();
        return values;
    }

    public boolean hasKeySynchronously(String key) {
        return preferences.contains(key);
    }

    public void removeSynchronously(String key) {
        preferences.edit().remove(key).commit();
    }

    /**
     * True the first time for a key, which is then hit; false after that until it is reset.
     */
    public boolean useOneHitFeatureSynchronously(String key) {
        // The key is written only on the first hit, so later calls make no write.
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        preferences.edit().putBoolean(key, true).commit();
        return true;
    }

    public boolean isOneHitFeatureSynchronously(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Storing false makes the next useOneHitFeatureSynchronously answer true again.
     */
    public void setOneHitFeatureSynchronously(String key, boolean hit) {
        preferences.edit().putBoolean(key, hit).commit();
    }

    public void resetOneHitFeatureSynchronously(String key) {
        // Removing the key has the same effect as storing false, because every read here defaults
        // to false.
        preferences.edit().remove(key).commit();
    }
}
