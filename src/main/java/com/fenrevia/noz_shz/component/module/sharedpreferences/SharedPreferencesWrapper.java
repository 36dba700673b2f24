package com.fenrevia.noz_shz.component.module.sharedpreferences;

import android.content.SharedPreferences;

import io.reactivex.ObservableEmitter;

/**
 * The app's preferences file, with the reactive reads: the current value of a key, and the keys
 * as they change.
 */
public class SharedPreferencesWrapper {

    public final SharedPreferences preferences;

    public SharedPreferencesWrapper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Emits the stored value of key, if there is one, then completes.
     */
    public static void emitValue(SharedPreferencesWrapper wrapper, String key, ObservableEmitter emitter) {
        Object value = wrapper.preferences.getAll().get(key);
        if (value != null) {
            emitter.onNext(value);
        }
        emitter.onComplete();
    }

    /**
     * Emits the stored string of key, or defaultValue when there is none, then completes.
     */
    public static void subscribeKeyPair(SharedPreferencesWrapper wrapper, String key, String defaultValue, ObservableEmitter emitter) {
        String value = wrapper.preferences.getString(key, defaultValue);
        if (value != null) {
            emitter.onNext(value);
        }
        emitter.onComplete();
    }

    /**
     * Emits the stored int of key, or defaultValue when there is none, then completes.
     */
    public static void subscribeKeyIndex(SharedPreferencesWrapper wrapper, String key, int defaultValue, ObservableEmitter emitter) {
        emitter.onNext(wrapper.preferences.getInt(key, defaultValue));
        emitter.onComplete();
    }

    /**
     * Stores value under key, emits it, then completes.
     */
    public static void putBoolean(SharedPreferencesWrapper wrapper, String key, boolean value, ObservableEmitter emitter) {
        wrapper.preferences.edit().putBoolean(key, value).commit();
        emitter.onNext(value);
        emitter.onComplete();
    }

    /**
     * Emits the key of every change until the subscriber disposes.
     */
    public static void subscribeToChanges(SharedPreferencesWrapper wrapper, ObservableEmitter emitter) {
        SharedPreferences.OnSharedPreferenceChangeListener listener = (preferences, key) -> {
            if (key != null) {
                emitter.onNext(key);
            }
        };
        wrapper.preferences.registerOnSharedPreferenceChangeListener(listener);
        emitter.setCancellable(() -> wrapper.preferences.unregisterOnSharedPreferenceChangeListener(listener));
    }
}
