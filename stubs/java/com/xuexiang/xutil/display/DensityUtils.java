// Stand-in for XUtil's DensityUtils (com.xuexiang.xutil.display): dp to px conversion, written from the app's callers.
package com.xuexiang.xutil.display;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dip) {
        return dp2px(dip);
    }
}
