/*
 * ScrollView whose height is capped at a maximum read from the MaxHeightScrollView styleable,
 * defaulting to 370dp converted to pixels. The shorter constructors chain to the three-argument
 * one, which reads the cap, and onMeasure applies it on every measure pass.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.clew;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pelbevan.crmcaller.R;

public class MyScrollView extends ScrollView {

    private int maxHeight;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Reads index 0 of the styleable. If it is unset, dp2px(370) is used: at density 2.0 that
        // is 740.5, truncated to 740 px.
        maxHeight = a.getDimensionPixelSize(0,dp2px(370));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced entirely by AT_MOST maxHeight. The view therefore
        // never measures taller than maxHeight, even when the parent would allow more, but may be
        // shorter.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        // Uses the system display density rather than a context's, unlike dip2px below.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
