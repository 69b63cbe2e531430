/*
 * Base class whose one helper lets subclasses suspend while a request block runs.
 */
package com.pelbevan.crmcaller.a_kotlin.net.base

import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程执行请求，返回服务器的应答
 */
open class BaseRepository {
    /**
     * The unchecked cast only widens out T to T; exceptions thrown inside block reach the caller.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> request(block: suspend () -> ResponseData<out T>): ResponseData<T> =
        withContext(Dispatchers.IO) { block() } as ResponseData<T>
}
