// Stand-in for XUI's MultipleStatusView (com.xuexiang.xui): switches between its content children and an empty or error view; retry clicks on those views.
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class MultipleStatusView extends RelativeLayout {
    private final SparseArray<View> mInflated = new SparseArray<>();
    private final List<View> mStatusViews = new ArrayList<>();
    private View mDefaultEmpty;
    private OnClickListener mRetryListener;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(mStatusViews.contains(child) ? GONE : VISIBLE);
        }
    }

    /**
     * With no arguments, this stub makes a centered TextView with fixed text as its empty view and
     * adds it once. XUI's MultipleStatusView instead inflates a default empty layout resource.
     */
    public void showEmpty() {
        if (mDefaultEmpty == null) {
            TextView text = new TextView(getContext());
            text.setText("暂无数据");
            text.setGravity(Gravity.CENTER);
            mDefaultEmpty = text;
            addStatusView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showStatus(mDefaultEmpty);
    }

    public void showEmpty(@LayoutRes int layoutId, ViewGroup.LayoutParams params) {
        showStatus(inflateStatus(layoutId, params));
    }

    public void showError(@LayoutRes int layoutId, ViewGroup.LayoutParams params) {
        showStatus(inflateStatus(layoutId, params));
    }

    private View inflateStatus(int layoutId, ViewGroup.LayoutParams params) {
        View view = mInflated.get(layoutId);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            mInflated.put(layoutId, view);
            addStatusView(view, params);
        }
        return view;
    }

    private void addStatusView(View view, ViewGroup.LayoutParams params) {
        mStatusViews.add(view);
        view.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onClick(v);
            }
        });
        addView(view, params);
    }

    private void showStatus(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == status ? VISIBLE : GONE);
        }
    }
}
