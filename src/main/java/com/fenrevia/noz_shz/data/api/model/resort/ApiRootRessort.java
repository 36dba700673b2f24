package com.fenrevia.noz_shz.data.api.model.resort;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A ressort list document as served: the ressorts, each with its teaser articles, under
 * "ressorts".
 */
public class ApiRootRessort {

    @SerializedName("ressorts")
    public List<JsonObject> ressorts;
}
