// Stand-in for XUtil's ToastUtils (com.xuexiang.xutil.tip): shows a Toast on the main thread, written from the app's callers.
package com.xuexiang.xutil.tip;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void toast(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void toast(int resId) {
        toast(XUtil.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void toast(CharSequence text, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XUtil.getContext(), text, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(XUtil.getContext(), text, duration).show());
        }
    }
}
