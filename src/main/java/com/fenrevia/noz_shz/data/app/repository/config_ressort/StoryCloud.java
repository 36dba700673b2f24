/*
 * Requests stories from StoryService at a given URL and converts each JSON response into
 * ApiRootStories with StoryTransformer and the injected JsonModule. The static transformStories
 * applies the same conversion for the instance it is given.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.api.service.StoryService;
import com.fenrevia.noz_shz.data.app.transformer.StoryTransformer;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

public class StoryCloud {

    private final JsonModule  jsonModule;
    private final StoryService service;

    public StoryCloud(JsonModule jsonModule, StoryService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Observable<ApiRootStories> get(String url) {
        // Each emitted JSON element is converted on its own, with the same JsonModule as every
        // other call.
        return service.getStories(url)
                .map(responseBody -> StoryTransformer.transform(jsonModule, responseBody));
    }

    public static ApiRootStories transformStories(StoryCloud cloud, JsonElement responseBody) {
        return StoryTransformer.transform(cloud.jsonModule, responseBody);
    }
}
