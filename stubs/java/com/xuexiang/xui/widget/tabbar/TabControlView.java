// Stand-in for XUI's TabControlView (com.xuexiang.xui): a segmented control whose items come from the layout attribute tcv_items (a string array).
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabControlView extends LinearLayout {
    private static final int ACCENT = Color.parseColor("#299EE3");
    private String[] mItems = new String[0];
    private int mSelected = -1;
    private OnTabSelectionChangedListener mListener;

    public TabControlView(Context context) {
        this(context, null);
    }

    public TabControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), ACCENT);
        border.setCornerRadius(dp(4));
        setBackground(border);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int res = attrs.getAttributeResourceValue(i, 0);
                if ("tcv_items".equals(attrs.getAttributeName(i)) && res != 0) {
                    mItems = getResources().getStringArray(res);
                }
            }
        }
        for (int i = 0; i < mItems.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(mItems[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(12), dp(6), dp(12), dp(6));
            tab.setOnClickListener(v -> select(index, true));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0, false);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void select(int index, boolean notify) {
        if (index < 0 || index >= mItems.length || index == mSelected) {
            return;
        }
        mSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == index ? ACCENT : Color.TRANSPARENT);
            tab.setTextColor(i == index ? Color.WHITE : ACCENT);
        }
        if (notify && mListener != null) {
            // This stub passes the tab's text as both title and value. XUI's TabControlView passes
            // the matching entry from its separate values array (tcv_values) as the value.
            mListener.newSelection(mItems[index], mItems[index]);
        }
    }

    /** Selects the tab at this index without notifying the listener. */
    public TabControlView setDefaultSelection(int index) {
        select(index, false);
        return this;
    }

    /** Selects the tab with this text and notifies the listener when the selection changes. */
    public TabControlView setSelection(String item) {
        for (int i = 0; i < mItems.length; i++) {
            if (TextUtils.equals(mItems[i], item)) {
                select(i, true);
            }
        }
        return this;
    }

    public TabControlView setOnTabSelectionChangedListener(OnTabSelectionChangedListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnTabSelectionChangedListener {
        void newSelection(String title, String value);
    }
}
