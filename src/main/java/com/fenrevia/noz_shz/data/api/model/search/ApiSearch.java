package com.fenrevia.noz_shz.data.api.model.search;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A search result document as served: the found articles as ressorts under "ressorts".
 */
public class ApiSearch {

    @SerializedName("ressorts")
    public List<JsonObject> ressorts;
}
