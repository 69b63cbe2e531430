package com.pelbevan.crmcaller.windows.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.base.widget.expandablelayout.ExpandableLayout;
import com.pelbevan.crmcaller.base.widget.swipelayout.SwipeLayout;

/**
 * 通用 ViewHolder: 按 id 查找并缓存条目中的控件
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public TextView getTextView(@IdRes int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(@IdRes int viewId) {
        return getView(viewId);
    }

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
