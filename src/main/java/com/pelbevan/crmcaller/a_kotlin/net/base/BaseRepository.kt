// Runs a repository's request off the main thread and hands back the server's answer.
package com.pelbevan.crmcaller.a_kotlin.net.base

import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseRepository {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> request(block: suspend () -> ResponseData<out T>): ResponseData<T> =
        withContext(Dispatchers.IO) { block() } as ResponseData<T>
}
