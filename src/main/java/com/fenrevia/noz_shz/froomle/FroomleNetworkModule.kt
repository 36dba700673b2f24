/*
 * Builds the Retrofit client that delivers Froomle event batches and guards each send on the
 * presence of the config. The interceptor, OkHttp client, Retrofit instance and FroomleApi proxy
 * are created per instance in declaration order, and sendPageVisitEvent passes the config's
 * eventUrl with the body.
 */
package com.fenrevia.noz_shz.froomle

import com.fenrevia.noz_shz.data.app.model.config.Froomle

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import app.login.SingletonHolder

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import io.reactivex.Single

/**
 *  Froomle WebService
 */
class FroomleNetworkModule(val froomleFirebaseConfig: Froomle?) {
    private var interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()

    /**
     * Runs after the interceptor field is set and before the client is built, so the client logs
     * full request and response bodies.
     */
    init {
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    private var client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()
    private var retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://localhost/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    private var serviceApi: FroomleApi = retrofit.create(FroomleApi::class.java)

    fun sendPageVisitEvent(body: PageVisitEventRequestBody): Single<StatusResponse> {
        if (froomleFirebaseConfig != null) {
            return serviceApi.sendPageVisitEvent(froomleFirebaseConfig.eventUrl, body)
        } else {
            // A missing config yields an error Single rather than a throw, so subscribers receive
            // it in onError.
            return Single.error(Throwable("froomleFirebaseConfig is null."))
        }
    }

    companion object: SingletonHolder<FroomleNetworkModule, Froomle>(::FroomleNetworkModule)
}
