// Stand-in for XUI's WidgetUtils (com.xuexiang.xui): builds the loading dialog, written from the app's callers.
package com.xuexiang.xui.utils;

import android.content.Context;

import com.xuexiang.xui.widget.dialog.LoadingDialog;

public final class WidgetUtils {

    private WidgetUtils() {
    }

    public static LoadingDialog getLoadingDialog(Context context) {
        // same text as R.string.xui_tip_loading_message
        return getLoadingDialog(context, "加载中...");
    }

    public static LoadingDialog getLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }
}
