/*
 * Builds the app's two notifications: a minimal one for a background service and a high-priority
 * one that opens CallerActivity for a call request. Each public method passes a NotificationData
 * factory to createNotificationChannel. On Android 8.0+ that method registers the channel and
 * returns a builder bound to it. On older releases it returns a plain builder. The Notification is
 * built and returned but not posted here.
 */
package com.pelbevan.crmcaller.utils.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.example.mylog.LogUtil
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.entity.new_bean.CallAction
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity

/**
 * The two channel ids must stay stable, because Android fixes a channel's importance, sound and
 * vibration once a channel with that id exists.
 */
object NotificationUtils {

    private const val SERVICE_CHANNEL = "service"
    private const val CALL_CHANNEL = "call"

    fun generateServiceNotification(context: Context): Notification {
        log("generateServiceNotification()")
        val builder = createNotificationChannel(context) {
            NotificationData(
                channelId = SERVICE_CHANNEL,
                channelName = "后台服务",
                importance = NotificationManager.IMPORTANCE_MIN
            )
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setChannelId(SERVICE_CHANNEL)
            .setContentTitle(context.getString(R.string.service_notification))
            .setContentText("")
            .setSound(null)
            .setVibrate(null)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setShowWhen(true)

        return builder.build()
    }

    fun generateCallNotification(context: Context, callAction: CallAction): Notification {
        log("generateCallNotification() $callAction")
        val intent = CallerActivity.getInstance(context, callAction)
        // The request code is the current time in whole seconds cast to Int, so two calls in the
        // same second share a code. If their intents also match, FLAG_UPDATE_CURRENT puts the
        // newer CallAction extras into both.
        val contentIntent = PendingIntent.getActivity(
            context,
            (System.currentTimeMillis() / 1000).toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Vibration timings in milliseconds: wait 1000, vibrate 500, then stay off 2000. Both the
        // channel (8.0+) and the builder (older releases) use this pattern.
        val pattern = longArrayOf(1000, 500, 2000)

        val builder = createNotificationChannel(context) {
            NotificationData(
                channelId = CALL_CHANNEL,
                channelName = "电话服务",
                importance = NotificationManager.IMPORTANCE_HIGH,
                enableVibrate = true,
                sound = sound,
                vibrationPattern = pattern
            )
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("点击进行拨号通话")
            .setContentText("你在电脑上发起号码呼叫请求，点击进入拨号通话")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(sound)
            .setVibrate(pattern)
            .setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setShowWhen(true)
            .setContentIntent(contentIntent)
            .setFullScreenIntent(contentIntent, true)

        return builder.build()
    }


    /**
     * The factory is a lambda, so NotificationData is only built on 8.0+. Registering an existing
     * id does not reset its importance, sound or vibration. If the system service is not a
     * NotificationManager, no channel is created, but the builder still names it.
     */
    private fun createNotificationChannel(
        context: Context,
        notificationDataFactory: () -> NotificationData
    ): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationData = notificationDataFactory()
            val notificationChannel = NotificationChannel(
                notificationData.channelId,
                notificationData.channelName,
                notificationData.importance
            )
            notificationChannel.description = notificationData.description
            notificationChannel.enableVibration(notificationData.enableVibrate)
            notificationChannel.setSound(
                notificationData.sound,
                notificationData.audioAttributes
            )
            notificationChannel.lockscreenVisibility = notificationData.lockScreenVisibility
            notificationChannel.vibrationPattern = notificationData.vibrationPattern
            val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.createNotificationChannel(notificationChannel)

            builder = NotificationCompat.Builder(
                context,
                notificationData.channelId
            )
        } else {
            builder = NotificationCompat.Builder(context)
        }
        return builder
    }


    /**
     * Prefixes the message with the tag and writes it through LogUtil.logi.
     */
    private fun log(message: String, tag: String = "NotificationUtils") {
        LogUtil.logi("$tag - $message")
    }
}
