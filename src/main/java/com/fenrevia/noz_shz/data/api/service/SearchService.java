/*
 * Runs a search at a full URL that the caller builds; the found articles come back as ressort JSON
 * objects.
 */
package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SearchService {

    @GET
    Observable<ApiSearch> search(@Url String url);
}
