/*
 * Turns a text view into a pill-shaped button. Its background becomes a gradient drawable filled
 * with the layout's color and stroked with the text color, and the corner radius follows the
 * height. setTextColor keeps the stroke in step with later color changes.
 */
package com.pelbevan.crmcaller.base.widget.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角按钮：两端为半圆，背景取布局中设置的颜色，边框取文字颜色
 */
public class RoundButton extends AppCompatTextView {

    private GradientDrawable mBackground;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground = new GradientDrawable();
        Drawable background = getBackground();
        // Only a plain color background is carried over; any other drawable, or none, gives a
        // transparent fill (0).
        mBackground.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0);
        // The stroke is one density unit in pixels and at least 1 px, e.g. 3 px at density 3.0 and
        // 1 px at 0.75.
        mBackground.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), getCurrentTextColor());
        setBackground(mBackground);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (mBackground != null) {// 父类构造时可能已调用
            mBackground.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A radius of half the height makes both ends semicircles, e.g. h = 48 gives radius 24.
        mBackground.setCornerRadius(h / 2f);
    }
}
