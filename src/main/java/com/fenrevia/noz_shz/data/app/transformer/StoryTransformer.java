/*
 * Binds a response body to ApiRootStories through the JsonModule and returns whatever fromJson
 * yields, with no null check or further processing.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.google.gson.JsonElement;

public class StoryTransformer {

    public static ApiRootStories transform(JsonModule jsonModule, JsonElement responseBody) {
        return jsonModule.fromJson(responseBody, ApiRootStories.class);
    }
}
