/*
 * Bundles one dial request (number, optional dial type and source, and a mutable tag) as a
 * Serializable value with a readable toString.
 */
package com.pelbevan.crmcaller.entity.new_bean

import com.pelbevan.crmcaller.support.enums.DialType

import java.io.Serializable

/**
 * 拨号动作：号码、拨号方式、来源及附加标记
 */
class CallAction(
    val number: String,
    val dialType: DialType?,
    val source: String? = null,
    var tag: Any? = null
) : Serializable {

    private val serialVersionUID: Long = 1222010L

    override fun toString(): String {
        return "CallAction { dialType = $dialType, number = $number, tag = $tag, source = $source }"
    }

    object Source {
        /**
         * Source value marking a dial action that arrived by push.
         */
        const val PUSH_CALL = "push_call"
    }

}
