// Stand-in for XUtil's ActivityUtils (com.xuexiang.xutil.app): starts activities, written from the app's callers.
package com.xuexiang.xutil.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.xutil.XUtil;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void startActivity(Class<?> cls) {
        start(new Intent(XUtil.getContext(), cls));
    }

    public static void startActivity(Class<?> cls, String key, String value) {
        start(new Intent(XUtil.getContext(), cls).putExtra(key, value));
    }

    private static void start(Intent intent) {
        Activity top = XUtil.getTopActivity();
        Context ctx = top != null ? top : XUtil.getContext();
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
