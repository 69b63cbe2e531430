// Stand-in for SmartRefreshLayout v1's SpinnerStyle (com.scwang.smartrefresh.layout.constant): the v2 kernel's styles under their v1 name.
package com.scwang.smartrefresh.layout.constant;

public final class SpinnerStyle {
    public static final com.scwang.smart.refresh.layout.constant.SpinnerStyle Translate =
            com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;

    private SpinnerStyle() {
    }
}
