/*
 * Wraps one RecyclerView that fills this FrameLayout and passes the layout manager and adapter
 * straight to it. A caller must call setLayoutManager as well as setAdapter, since a RecyclerView
 * with no layout manager lays out no rows.
 */
package com.pelbevan.crmcaller.windows.section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组列表的容器: 内部是一个 RecyclerView, 分组头随列表滚动
 */
public class QMUIStickySectionLayout extends FrameLayout {

    private final RecyclerView mRecyclerView;

    public QMUIStickySectionLayout(Context context) {
        this(context, null);
    }

    public QMUIStickySectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code and kept private with no getter, so outside code reaches the list only
        // through the two forwarding methods below.
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * @param enableStickyHeader 分组头不做吸顶, 参数只为兼容调用方
     */
    public <H extends QMUISection.Model<H>, T extends QMUISection.Model<T>, VH extends QMUIStickySectionAdapter.ViewHolder>
    void setAdapter(QMUIStickySectionAdapter<H, T, VH> adapter, boolean enableStickyHeader) {
        mRecyclerView.setAdapter(adapter);
    }
}
