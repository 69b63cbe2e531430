/*
 * Reports whether the app is in the background by asking MyActivityLifecycleCallback's companion;
 * the Context argument is not used.
 */
package com.pelbevan.crmcaller.utils;

import android.content.Context;

public class AppUtils {


    /**
     * 判断APP程序是否在后台运行
     */
    public static boolean isAppBackground(Context mContext) {
        return MyActivityLifecycleCallback.Companion.isAppBackground();
    }
}
