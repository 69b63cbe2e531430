/*
 * Turns a push payload holding a mobile number, call type and id into a CallAction for dialing.
 */
package com.pelbevan.crmcaller.support.jpush.push_call

import com.pelbevan.crmcaller.entity.new_bean.CallAction
import com.pelbevan.crmcaller.support.enums.DialType
import com.google.gson.annotations.SerializedName

/**
 * 回拨电话
 */
data class PushCallBackCallData(
    val mobile: String?,
    @SerializedName("call_type")
    val dialType: String?,
    val id: String?
) {

    fun toCallAction(): CallAction? {
        if (mobile == null) {
            return null
        }
        // A null mobile, or a call_type that DialType.build rejects, yields null.
        val type = DialType.build(dialType) ?: return null
        return CallAction(mobile, type, "push_call", id)
    }
}
