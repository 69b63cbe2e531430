/*
 * Load-more footer for SmartRefreshLayout that draws three centred balls. onStartAnimator starts a
 * repeating 750 ms animator whose value becomes mPhase and triggers a redraw. dispatchDraw turns
 * mPhase into a scale for each ball. onFinish cancels and nulls the animator, after which the
 * balls are drawn at full size.
 */
package com.pelbevan.crmcaller.base.refreshheader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 加载更多的底部：三个依次跳动的小球
 */
public class BallPulseFooter extends SimpleComponent implements RefreshFooter {

    private static final int BALL_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ball radius and gap are fixed at 4dp and 6dp in the constructor.
     */
    private final float mRadius;
    private final float mSpace;
    private ValueAnimator mAnimator;
    private float mPhase;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpace = 6 * density;
        mPaint.setColor(0xFF2DB9C2);
        setMinimumHeight((int) (60 * density));
        setWillNotDraw(false);
    }

    /**
     * Sets the inherited mSpinnerStyle field and returns this so calls can be chained.
     */
    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Width of the row. Example: density 2 gives radius 8 and space 12, so 3 * 16 + 2 * 12 =
        // 72px; x starts at half the leftover width plus one radius.
        float total = BALL_COUNT * 2 * mRadius + (BALL_COUNT - 1) * mSpace;
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < BALL_COUNT; i++) {
            // 每个小球相位错开，大小在 0.4~1 倍之间变化
            float t = (mPhase + i / (float) BALL_COUNT) % 1f;
            // With no animator running, every ball is drawn at full radius.
            float scale = mAnimator == null ? 1f : 0.4f + 0.6f * Math.abs(1f - 2f * t);
            canvas.drawCircle(x, y, mRadius * scale, mPaint);
            x += 2 * mRadius + mSpace;
        }
    }

    /**
     * 到最后一页小球静止不动（刷新布局要求底部显示“没有更多”）
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is not stored; the method only returns true.
        return true;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // A second start while running keeps the current animator instead of stacking another.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(750);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            // Each frame stores the 0..1 fraction and requests a redraw; the linear interpolator
            // keeps the pulse at an even speed.
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (mAnimator != null) {
            // Nulling lets the next onStartAnimator build a fresh animator, and the invalidate
            // below redraws the balls at rest.
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
        // Returns 0 as the delay in milliseconds the layout should wait.
        return 0;
    }
}
