/*
 * Receives push SDK callbacks. Custom messages go to MessageManager for dispatch by action, and
 * the notification, registration and most command callbacks are only logged. Alias results drive a
 * retry loop. A timeout result (6002), while a token is cached, schedules setAlias again a minute
 * later through a handler message. A success (0) clears any pending retries. For command 10000 it
 * reads the vendor channel token and names the platform for the log.
 */
package com.pelbevan.crmcaller.support.jpush

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.example.mylog.LogUtil.loge
import com.example.mylog.LogUtil.logi
import com.pelbevan.crmcaller.CrmCallerApp
import com.pelbevan.crmcaller.base.Constants
import com.pelbevan.crmcaller.utils.CacheUtils

private const val TAG = "JPushReceiver - "

/**
 * The message what code that mHandler acts on to resend the alias.
 */
const val MSG_SET_ALIAS = 1001

/**
 * @function 极光推送广播接收器
 */
class JPushReceiver : JPushMessageReceiver() {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this receiver, and
     * retries run on that thread; on success, removeCallbacksAndMessages drops whatever this
     * instance still holds.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            logi(TAG + "handleMessage() 被回调 msg.what = ${msg.what}")
            if (msg.what == MSG_SET_ALIAS) {
                // A message without an alias is dropped. Otherwise the alias is sent again with
                // the shared sequence constant, and its result comes back through
                // onAliasOperatorResult.
                val aliasValue = msg.obj ?: return
                val alias = aliasValue as String
                logi(TAG + "handleMessage() jpush register alias 重试 == $alias")
                JPushInterface.setAlias(
                    CrmCallerApp.getInstance(),
                    Constants.JPUSH_ALIAS_SEQUENCE,
                    alias
                )
            }
        }
    }

    //收到自定义消息时回调
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        logi(TAG + "onMessage() 被调用 收到自定义消息回调 context = $context, customMessage = $customMessage")
        // Null messages are ignored. Each call builds a new MessageManager, so its handler list is
        // rebuilt for every message.
        if (customMessage == null) return
        MessageManager().newMessage(context, customMessage)
    }

    //通知消息收到的回调
    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        logi(TAG + "onNotifyMessageArrived() 被调用 收到通知回调 context = $context, notificationMessage = $notificationMessage")
    }

    //通知消息点击的回调
    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        logi(TAG + "onNotifyMessageOpened() 被调用 点击通知回调 context = $context, notificationMessage = $notificationMessage")
    }

    //通知消息删除清除的回调
    override fun onNotifyMessageDismiss(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageDismiss(context, notificationMessage)
        logi(TAG + "onNotifyMessageDismiss() 被调用 清除通知回调 context = $context, notificationMessage = $notificationMessage")
    }

    //通知未展示的回调
    override fun onNotifyMessageUnShow(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageUnShow(context, notificationMessage)
        logi(TAG + "onNotifyMessageUnShow() 被调用 通知未展示的回调 context = $context, notificationMessage = $notificationMessage")
    }

    //极光注册
    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        logi(TAG + "onRegister() 被调用 注册成功回调 context = $context, p1 = $registrationId")
    }

    //别名注册
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        logi(TAG +"onAliasOperatorResult() 被调用 alias 操作回调 别名注册 context = $context, jPushMessage = $jPushMessage, jPushMessage?.errorCode = ${jPushMessage?.errorCode}, jPushMessage?.alias = ${jPushMessage?.alias}, CacheUtils.getToken() = ${CacheUtils.getToken()}")

        // A null jPushMessage gives a null code, which matches no branch below, so nothing is
        // done.
        val errorCode = jPushMessage?.errorCode

        @Suppress("INACCESSIBLE_TYPE")
        when (errorCode) {
            0 -> {
                logi(TAG + "onAliasOperatorResult() alias 操作成功 别名注册成功")
                // Success cancels every queued retry, so a pending retry never fires after the
                // alias is set.
                mHandler.removeCallbacksAndMessages(null)
            }
            // Only 6002 schedules a retry; any other code is just logged above and otherwise
            // ignored.
            6002 -> {
                loge(TAG + "onAliasOperatorResult() alias 操作超时 别名注册错误码: $errorCode")
                if(!TextUtils.isEmpty(CacheUtils.getToken()) && !TextUtils.isEmpty(jPushMessage?.alias)) { // 只有在已经登陆过的，才需要重新注册
                    logi(TAG + "onAliasOperatorResult() 重新发起别名注册 jPushMessage?.alias = ${jPushMessage?.alias}")
                    val message = Message.obtain()
                    message.what = MSG_SET_ALIAS
                    message.obj = jPushMessage?.alias
                    // 1000 * 60 is 60000 ms, one minute. Each further 6002 result queues another
                    // retry, so retries repeat minute by minute until success or until the token
                    // is cleared.
                    mHandler.sendMessageDelayed(message, 1000 * 60.toLong())
                }
            }
        }
    }

    //命令回调，cmd 为 10000 时为厂商通道 token 回调
    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        super.onCommandResult(context, cmdMessage)
        logi(TAG + "onCommandResult() 被回调 注册失败 + 三方厂商注册回调, cmd 为 10000 时说明为厂商 token 回调 context = $context, cmdMessage = $cmdMessage")
        logi(TAG + "onCommandResult() cmdMessage.cmd = ${cmdMessage?.cmd}, cmdMessage.extra = ${cmdMessage?.extra}")
        val extra = cmdMessage?.extra
        // Only command 10000 with a non-null extra bundle is read for a vendor token; other
        // commands are just logged.
        if (cmdMessage != null && cmdMessage.cmd == 10000 && extra != null) {
            val token = extra.getString("token")

            //推送通道标识符：1-小米2-华为3-魅族4-OPPO5-VIVO6-ASUS8-FCM
            val platform = extra.getInt("platform")

            // Maps the platform code to a name for the log. For example, 2 gives 华为, while 7, any
            // unlisted code, or a missing key (getInt returns 0) gives unkown.
            val platformName = when (platform) {
                1 -> "小米"
                2 -> "华为"
                3 -> "魅族"
                4 -> "OPPO"
                5 -> "VIVO"
                6 -> "ASUS"
                8 -> "FCM"
                else -> "unkown"
            }
            logi(TAG + "onCommandResult() 获取到 $platformName 的token: $token")
        }
    }

}
