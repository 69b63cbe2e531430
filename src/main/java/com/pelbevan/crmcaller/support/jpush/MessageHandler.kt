package com.pelbevan.crmcaller.support.jpush

import android.content.Context

/**
 * The contract for push handlers: MessageManager calls handler when the message's action equals
 * this action string.
 */
interface MessageHandler {
    val action: String
    fun handler(context: Context?, message: CustomMessageData)
}
