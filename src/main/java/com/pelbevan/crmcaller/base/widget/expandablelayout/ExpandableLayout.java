/*
 * Frame layout whose measured height is its normal height times a fraction from 0 to 1. The
 * fraction starts at 0, so the view first measures at zero height. setExpanded either jumps to the
 * target fraction or animates there from the current fraction over 300 ms. Each step requests a
 * new layout so that onMeasure applies it.
 */
package com.pelbevan.crmcaller.base.widget.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可展开/收起的布局，高度按展开比例变化（默认收起）
 */
public class ExpandableLayout extends FrameLayout {

    private static final int DURATION = 300;

    private float mFraction;// 0 收起，1 展开
    private boolean mExpanded;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // The flag changes at once, before any animation finishes.
        mExpanded = expand;
        // Any running animation is cancelled first, so two animators never write the fraction at
        // the same time. A reversal mid-way starts from the current fraction, so the height stays
        // continuous.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        float target = expand ? 1f : 0f;
        if (!animate) {
            setFraction(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> setFraction((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setFraction(float fraction) {
        mFraction = fraction;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: children measuring 200 px high at fraction 0.5 give a height of 100.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mFraction));
    }
}
