/*
 * Creates Retrofit proxies for a service interface at a given base URL, decoding bodies with Gson.
 */
package com.pelbevan.crmcaller.a_kotlin.net.base

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseRetrofitClient {
    fun <S> getService(service: Class<S>, baseUrl: String): S {
        // A fresh Retrofit instance is built on every call, so nothing is cached or shared between
        // services.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(service)

    }

}
