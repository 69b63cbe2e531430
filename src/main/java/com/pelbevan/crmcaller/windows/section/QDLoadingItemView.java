/*
 * Builds in code a full-width row 60dp high, with a 24dp progress spinner centred in it, for a
 * section's loading entry.
 */
package com.pelbevan.crmcaller.windows.section;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 分组末尾 "加载中" 的条目
 */
public class QDLoadingItemView extends FrameLayout {

    public QDLoadingItemView(Context context) {
        super(context);
        // dp values are multiplied by the screen density and truncated to pixels. At density 3,
        // 60dp gives 180 px and 24dp gives 72 px.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }
}
