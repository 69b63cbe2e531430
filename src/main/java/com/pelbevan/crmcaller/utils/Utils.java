/*
 * Static helpers with no shared state; the launch helpers add FLAG_ACTIVITY_NEW_TASK so a
 * non-activity context can start them.
 */
package com.pelbevan.crmcaller.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 号码加密显示、性别文字、剪贴板、打开浏览器和启动应用
 */
public class Utils {

    /**
     * showStatus 为 1 时号码对该用户加密，显示成 138****5678
     */
    public static String getMobile(String mobile, int showStatus) {
        // Null input, a showStatus other than 1, or fewer than 8 characters come back unchanged.
        if (mobile == null || showStatus != 1 || mobile.length() < 8) {
            return mobile;
        }
        // The four characters starting 8 from the end are masked, so an 11-digit number gives
        // start 3, keeping 3 leading characters and the last 4.
        int start = mobile.length() - 8;
        return mobile.substring(0, start) + "****" + mobile.substring(start + 4);
    }

    public static String getSex(int sex) {
        if (sex == 1) return "男";
        if (sex == 2) return "女";
        return "未知";
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    public static void goWeb(Context context, String url) {
        // Null or empty urls are ignored, and a failing startActivity shows a toast instead of
        // propagating.
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "没有可打开网页的应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startAPP(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package is missing or has no launcher activity, so only a
        // toast is shown.
        if (intent == null) {
            Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
