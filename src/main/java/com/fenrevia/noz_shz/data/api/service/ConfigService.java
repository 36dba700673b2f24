package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The app config, live and test, relative to the content server's base URL.
 */
public interface ConfigService {

    @GET("config.json")
    Observable<ApiRootConfig> getConfig();

    @GET("config_test.json")
    Observable<ApiRootConfig> getConfigTest();
}
