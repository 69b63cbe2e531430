/*
 * checkNotifySetting returns at once when notifications are enabled. Otherwise it shows a dialog
 * whose positive button opens the screen from settingsIntent and whose cancel button only
 * dismisses. The single instance holds no state.
 */
package com.pelbevan.crmcaller.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

/**
 * 通知未开启时提示用户去设置里开启
 */
public class NotificationUtil {

    private static final NotificationUtil INSTANCE = new NotificationUtil();

    public static NotificationUtil getInstance() {
        return INSTANCE;
    }

    public void checkNotifySetting(Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("开启通知")
                .setMessage("请允许应用发送通知，以便及时收到来电和呼叫请求")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(settingsIntent(activity)))
                .show();
    }

    private static Intent settingsIntent(Activity activity) {
        Intent intent;
        // The per-app notification settings action exists from API 26; older versions fall back to
        // the app details page addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        return intent;
    }
}
