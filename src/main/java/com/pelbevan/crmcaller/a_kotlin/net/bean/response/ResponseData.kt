/*
 * Wraps each RequestService reply as an Int code, a msg string and a typed data payload.
 */
package com.pelbevan.crmcaller.a_kotlin.net.bean.response

/**
 * 请求返回的第一层数据.
 */
class ResponseData<T>(
    val code : Int,
    val msg : String,
    val data : T
) {
    /**
     * Casting null to T leaves data null here despite its non-null declared type.
     */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(0, "", null as T)
}
