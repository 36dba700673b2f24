/*
 * Keeps the current config as JSON in a private SharedPreferences file under the key "config".
 * Each persistConfig call overwrites the previous copy, and nothing in this class reads it back.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;

/**
 * Keeps a copy of the last config in the app's storage.
 */
public class ConfigStore {

    private final JsonModule jsonModule;
    private final SharedPreferences sharedPreferences;

    public ConfigStore(Context context, JsonModule jsonModule) {
        this.jsonModule = jsonModule;
        // Taking the application context keeps this long-lived store from holding on to a passed
        // activity.
        this.sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("com_fenrevia_noz_shz_shared_preferences_config", Context.MODE_PRIVATE);
    }

    public void persistConfig(Config config) {
        // apply() updates memory at once and writes to disk in the background, so this call does
        // not block the caller.
        sharedPreferences.edit().putString("config", jsonModule.toJson(config)).apply();
    }
}
