// Stand-in for XUI's ResUtils (com.xuexiang.xui): reads colors, strings and string arrays from XUI's application context.
package com.xuexiang.xui.utils;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.xuexiang.xui.XUI;

public final class ResUtils {
    private ResUtils() {
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(XUI.getContext(), id);
    }

    public static String getString(@StringRes int id) {
        return XUI.getContext().getString(id);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        return XUI.getContext().getResources().getStringArray(id);
    }
}
