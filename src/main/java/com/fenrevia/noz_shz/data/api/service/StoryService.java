/*
 * Fetches the stories document at a full URL as raw JSON, which the caller binds itself.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.google.gson.JsonElement;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StoryService {

    @GET
    Observable<JsonElement> getStories(@Url String url);
}
