// Stand-in for XUI's Utils (com.xuexiang.xui.utils): only the screen width the app's filter views use.
package com.xuexiang.xui.utils;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
