package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Ressort lists and articles, each at the full URL the config and the teasers name.
 */
public interface RessortService {

    @GET
    Observable<ApiRootRessort> getResorts(@Url String url);

    @GET
    Observable<ApiRootRessort> getResortsTicker(@Url String url);

    @GET
    Observable<ApiArticle> getArticleForUrl(@Url String url);
}
