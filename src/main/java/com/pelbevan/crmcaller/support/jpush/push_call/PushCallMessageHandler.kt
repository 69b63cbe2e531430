/*
 * Handles pushed "call" messages for a logged-in user. It parses the message's "data" JSON into
 * PushCallData and converts that to a CallAction. If the app is in the background it posts a call
 * notification; if it is in the foreground it opens CallerActivity directly. A missing context,
 * login, data or action ends handling after logging.
 */
package com.pelbevan.crmcaller.support.jpush.push_call

import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import com.example.mylog.LogUtil
import com.pelbevan.crmcaller.support.UserService
import com.pelbevan.crmcaller.support.jpush.CustomMessageData
import com.pelbevan.crmcaller.support.jpush.MessageHandler
import com.pelbevan.crmcaller.utils.AppUtils
import com.pelbevan.crmcaller.utils.GsonUtils
import com.pelbevan.crmcaller.utils.notification.NotificationUtils
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity

import org.json.JSONObject

private const val TAG = "PushCallMessageHandler - "

/**
 * 说明：处理 call 数据
 */
class PushCallMessageHandler : MessageHandler {

    override val action: String
        get() = "call"

    override fun handler(context: Context?, message: CustomMessageData) {
        LogUtil.logi(TAG + "handler() 被调用 context = $context, message = $message")
        context ?: return
        if (!UserService.isLogin()) {
            LogUtil.loge(TAG + "handler() 没有登录")
            return
        }
        // A missing "data" entry, a value that is not a JSONObject, or a Gson parse error all
        // become null instead of throwing out of the handler.
        val callActionData = try {
            (message.getExtraValue("data") as JSONObject?)?.let {
                GsonUtils.GsonToBean(
                    it.toString(),
                    PushCallData::class.java
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val callAction = callActionData?.toCallAction()
        LogUtil.logi(TAG + "handler() callAction = $callAction")
        callAction ?: return
        if (AppUtils.isAppBackground(context)) {
            // app 在后台
            LogUtil.logi(TAG + "handler() app 处于后台")
            val generateNotification =
                NotificationUtils.generateCallNotification(context, callAction)
            // Because the notification id is fixed at 2, a newer call notification replaces any
            // earlier one still shown.
            NotificationManagerCompat.from(context)
                .notify(2, generateNotification)
        } else {
            // app 在前台
            LogUtil.logi(TAG + "handler() app 在前台")
            val intent = CallerActivity.getInstance(context, callAction).apply {
                // Context may not be an Activity, and starting an activity from a non-Activity
                // context needs this new-task flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
