package com.fenrevia.noz_shz.data.api.service;

import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The device sessions of a subscription: an auth token first, then the sessions it may list.
 */
public interface LoginService {

    @GET("auth")
    Single<ApiAuth> getAuth(@Query("user") String user, @Query("secret") String secret);

    @GET("sessions")
    Single<ApiRootSessions> getSessions(@Header("Authorization") String token,
                                        @Query("serviceId") String serviceId,
                                        @Query("publicationId") String publicationId);
}
