/*
 * Single shared holder whose RequestService is built by getService against Url.baseUrl on first
 * access, then reused.
 */
package com.pelbevan.crmcaller.a_kotlin.net

import com.pelbevan.crmcaller.a_kotlin.net.base.BaseRetrofitClient
import com.pelbevan.crmcaller.a_kotlin.net.request.api.RequestService
import com.pelbevan.crmcaller.url.Url

object RetrofitClient : BaseRetrofitClient() {
    val requestService: RequestService by lazy { getService(RequestService::class.java, Url.baseUrl) }
}
