// Stand-in for XUtil's ClickUtils (com.xuexiang.xutil.common): fast-click guard and "press back twice to exit", written from the app's callers.
package com.xuexiang.xutil.common;

import android.os.SystemClock;
import android.view.View;

import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.tip.ToastUtils;

public final class ClickUtils {
    private static final long CLICK_WINDOW = 1000L;
    private static final long EXIT_WINDOW = 2000L;
    private static long sLastClickTime;
    private static int sLastViewId = View.NO_ID;
    private static long sLastBackTime;

    private ClickUtils() {
    }

    /** True when the same view was clicked again within one second. */
    public static boolean isFastDoubleClick(View v) {
        long now = SystemClock.elapsedRealtime();
        int id = v == null ? View.NO_ID : v.getId();
        boolean fast = id == sLastViewId && now - sLastClickTime < CLICK_WINDOW;
        sLastClickTime = now;
        sLastViewId = id;
        return fast;
    }

    public static void exitBy2Click() {
        long now = SystemClock.elapsedRealtime();
        if (sLastBackTime != 0 && now - sLastBackTime < EXIT_WINDOW) {
            XUtil.get().exitApp();
        } else {
            sLastBackTime = now;
            ToastUtils.toast("再按一次退出程序");
        }
    }
}
