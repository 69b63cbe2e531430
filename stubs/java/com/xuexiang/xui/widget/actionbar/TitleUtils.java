// Stand-in for XUI's TitleUtils (com.xuexiang.xui): puts a TitleBar at the top of a page's root view.
package com.xuexiang.xui.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;

public final class TitleUtils {
    private TitleUtils() {
    }

    public static TitleBar addTitleBarDynamic(ViewGroup root, String title, View.OnClickListener leftClickListener) {
        TitleBar titleBar = new TitleBar(root.getContext());
        titleBar.setTitle(title);
        titleBar.setLeftClickListener(leftClickListener);
        root.addView(titleBar, 0, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleBar;
    }
}
