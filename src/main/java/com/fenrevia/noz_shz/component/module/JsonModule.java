package com.fenrevia.noz_shz.component.module;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The app's one Gson: reads and writes the JSON of the models.
 */
public class JsonModule {

    private final Gson gson;

    public JsonModule() {
        gson = new Gson();
    }

    /**
     * A null text gives null.
     */
    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(JsonElement json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public Gson getGson() {
        return gson;
    }
}
