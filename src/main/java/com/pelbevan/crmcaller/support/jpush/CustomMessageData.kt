/*
 * Wraps a push custom message and reads values from its extra JSON text, which is parsed once, on
 * first use. The action comes from the "type" key, and getData turns the "data" object into a bean
 * through Gson. Text that fails to parse, or a missing key, gives null instead of throwing.
 */
package com.pelbevan.crmcaller.support.jpush

import cn.jpush.android.api.CustomMessage
import com.pelbevan.crmcaller.utils.GsonUtils
import org.json.JSONObject

class CustomMessageData constructor(val source: CustomMessage) {

    val action by lazy { getExtraValue<String>("type") }
    private val extraJSON by lazy {
        try {
            JSONObject(source.extra ?: "")
        } catch (e: Exception) {
            null
        }
    }

    fun <T> getExtraValue(key: String): T? {
        try {
            @Suppress("UNCHECKED_CAST")
            if (extraJSON?.has(key) == true)
                // The cast is unchecked, so a wrong T shows up where the caller uses the value,
                // not here.
                return extraJSON?.get(key) as T?
        } catch (e: Exception) {
        }
        return null
    }


    inline fun <reified T> getData(): T? {
        return try {
            val value = getExtraValue<JSONObject>("data")
            return if (value == null) null else GsonUtils.GsonToBean<T>(
                value.toString(),
                T::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
