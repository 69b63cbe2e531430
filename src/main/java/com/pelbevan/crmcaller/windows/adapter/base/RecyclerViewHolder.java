/*
 * Extends the XUI RecyclerViewHolder with typed lookups for this app's widgets. Each getter passes
 * the id to the inherited getView and returns the view as the requested type.
 */
package com.pelbevan.crmcaller.windows.adapter.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.base.widget.expandablelayout.ExpandableLayout;
import com.pelbevan.crmcaller.base.widget.swipelayout.SwipeLayout;

/**
 * 通用 ViewHolder: XUI 的 RecyclerViewHolder 加上本应用控件的 getter
 */
public class RecyclerViewHolder extends com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder {

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The result is cast to the getter's return type. Asking for an id whose view is of another
     * class therefore fails here with a ClassCastException.
     */
    public AppCompatTextView getAppCompatTextView(@IdRes int viewId) {
        return getView(viewId);
    }

    public AppCompatImageView getAppCompatImageView(@IdRes int viewId) {
        return getView(viewId);
    }

    public NiceImageView getNiceImageView(@IdRes int viewId) {
        return getView(viewId);
    }

    public SwipeLayout getSwipeLayout(@IdRes int viewId) {
        return getView(viewId);
    }

    public ExpandableLayout getExpandableLayout(@IdRes int viewId) {
        return getView(viewId);
    }
}
