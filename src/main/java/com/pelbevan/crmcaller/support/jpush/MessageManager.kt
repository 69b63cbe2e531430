/*
 * Routes a push custom message to handlers by its action. newMessage wraps the raw message in
 * CustomMessageData and reads its "type" action. It then calls every registered handler whose
 * action equals it, so no handler, one handler or several may run for one message.
 */
package com.pelbevan.crmcaller.support.jpush

import android.content.Context
import cn.jpush.android.api.CustomMessage
import com.example.mylog.LogUtil.logi
import com.pelbevan.crmcaller.support.jpush.push_call.PushCallBackIntellectHandler
import com.pelbevan.crmcaller.support.jpush.push_call.PushCallMessageHandler
import java.util.ArrayList

private const val TAG = "MessageManager - "

/**
 * @function 自定义消息管理器
 */
class MessageManager {

    /**
     * Built on first dispatch with two handlers; a new message type needs its handler added to
     * this list.
     */
    private val handlers by lazy {
        // 监听的事件
        val handlers = ArrayList<MessageHandler>()
        handlers.add(PushCallMessageHandler())
        handlers.add(PushCallBackIntellectHandler())
        return@lazy handlers
    }

    fun newMessage(context: Context?, message: CustomMessage) {

        logi(TAG + "newMessage() 被调用 context = $context, message = $message")

        val messageData = CustomMessageData(message)

        logi(TAG + "newMessage() messageData.action = ${messageData.action}")

        handlers.forEach {
            // A null action never matches, since each handler's action is a non-null String.
            if (it.action == messageData.action) {
                it.handler(context, messageData)
            }
        }
    }
}
