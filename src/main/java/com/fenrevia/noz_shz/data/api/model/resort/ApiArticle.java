package com.fenrevia.noz_shz.data.api.model.resort;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * An article document as served: the article under "article".
 */
public class ApiArticle {

    @SerializedName("article")
    public JsonObject article;
}
