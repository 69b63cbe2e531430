// Stand-in for XUI's TitleBar (com.xuexiang.xui): a title bar with a back/left item, a centered title and right-hand actions, written from the app's callers.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class TitleBar extends FrameLayout {
    private final TextView mLeftText;
    private final TextView mTitleText;
    private final LinearLayout mRightLayout;
    private int mActionTextColor;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        setMinimumHeight(dp(48));

        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(pad, 0, pad, 0);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setCompoundDrawablePadding(dp(4));
        setLeftImageDrawable(ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material));
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setSingleLine(true);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        mActionTextColor = mTitleText.getCurrentTextColor();
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftText(@StringRes int resId) {
        mLeftText.setText(resId);
        return this;
    }

    public TitleBar setLeftText(CharSequence text) {
        mLeftText.setText(text);
        return this;
    }

    public TitleBar setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
        return this;
    }

    /** Size in pixels. */
    public TitleBar setLeftTextSize(float size) {
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public TitleBar setLeftImageDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mLeftText.setCompoundDrawablesRelative(drawable, null, null, null);
        return this;
    }

    public TitleBar setLeftVisible(boolean visible) {
        mLeftText.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleText.setText(title);
        return this;
    }

    public TitleBar setTitle(@StringRes int resId) {
        mTitleText.setText(resId);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        mTitleText.setTextColor(color);
        return this;
    }

    public TitleBar setActionTextColor(int color) {
        mActionTextColor = color;
        for (int i = 0; i < mRightLayout.getChildCount(); i++) {
            View child = mRightLayout.getChildAt(i);
            TextView text = child instanceof TextView ? (TextView) child
                    : child instanceof LinearLayout ? (TextView) ((LinearLayout) child).getChildAt(0) : null;
            if (text != null) {
                text.setTextColor(color);
            }
        }
        return this;
    }

    /** Adds a right-hand action: a TextView, or for TextAndImageAction a LinearLayout holding a TextView and an ImageView. */
    public View addAction(Action action) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(mActionTextColor);
        View view = text;
        if (action instanceof TextAction) {
            text.setText(((TextAction) action).mText);
        } else if (action instanceof TextAndImageAction) {
            TextAndImageAction a = (TextAndImageAction) action;
            text.setText(a.mText);
            LinearLayout box = new LinearLayout(getContext());
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.addView(text);
            ImageView image = new ImageView(getContext());
            image.setImageResource(a.mDrawable);
            box.addView(image);
            view = box;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setTag(action);
        view.setOnClickListener(action::performAction);
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public View getViewByAction(Action action) {
        return mRightLayout.findViewWithTag(action);
    }

    public interface Action {
        void performAction(View view);
    }

    public abstract static class TextAction implements Action {
        final String mText;

        public TextAction(String text) {
            mText = text;
        }
    }

    public abstract static class TextAndImageAction implements Action {
        final String mText;
        final int mDrawable;

        public TextAndImageAction(String text, int drawable) {
            mText = text;
            mDrawable = drawable;
        }
    }
}
