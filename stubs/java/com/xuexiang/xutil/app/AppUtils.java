// Stand-in for XUtil's AppUtils (com.xuexiang.xutil.app): app version from the PackageManager, written from the app's callers.
package com.xuexiang.xutil.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xuexiang.xutil.XUtil;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName() {
        Context ctx = XUtil.getContext();
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
