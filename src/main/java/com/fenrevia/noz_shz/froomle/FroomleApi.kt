/*
 * Retrofit interface posting a batch of Froomle events to a caller-supplied URL and returning the
 * parsed status.
 */
package com.fenrevia.noz_shz.froomle

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

import io.reactivex.Single

interface FroomleApi {
    @POST("{fullUrl}")
    fun sendPageVisitEvent(@Path("fullUrl", encoded=true) fullUrl: String, @Body body: PageVisitEventRequestBody): Single<StatusResponse>
}
