/*
 * Holds the settings for one notification channel. Only the id, name and importance are required;
 * the description defaults to the name and lock-screen visibility defaults to public.
 */
package com.pelbevan.crmcaller.utils.notification

import android.app.Notification
import android.media.AudioAttributes
import android.net.Uri

data class NotificationData(
    val channelId: String,
    val channelName: String,
    val importance: Int,
    val description: String = channelName,
    val enableVibrate: Boolean = false,
    val sound: Uri? = null,
    val audioAttributes: AudioAttributes? = null,
    val lockScreenVisibility: Int = Notification.VISIBILITY_PUBLIC,
    val vibrationPattern: LongArray? = null
)
