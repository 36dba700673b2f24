package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The config document as served: the app settings under "config".
 */
public class ApiRootConfig {

    @SerializedName("config")
    public JsonObject config;
}
