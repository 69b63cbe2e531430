/*
 * Pill-shaped control with a red end on the left, a green end on the right and a white knob in the
 * middle. onTouchEvent treats horizontal movement past the touch slop as a drag and moves the knob
 * by the drag distance, limited by maxOffset. On release it fires the left or right listener once
 * the knob has travelled at least 70% of the way; a release without a drag picks a side by where
 * the finger lifted. Release and cancel both put the knob back in the centre.
 */
package com.pelbevan.crmcaller.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 来电接听滑块：向左滑（或点左半边）挂断，向右滑（或点右半边）接听
 */
public class TouchSwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    /**
     * Distance the finger must move before a touch counts as a drag.
     */
    private final int mTouchSlop;
    private OnSelectedListener mLeftListener;
    private OnSelectedListener mRightListener;
    private float mDownX;
    private float mOffset;// 滑块相对中间的偏移
    private boolean mDragging;

    public TouchSwitchButton(Context context) {
        this(context, null);
    }

    public TouchSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnToLeftSelectedListener(OnSelectedListener listener) {
        mLeftListener = listener;
    }

    public void setOnToRightSelectedListener(OnSelectedListener listener) {
        mRightListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 280x64dp, adjusted by resolveSize to the parent's limits.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (280 * density), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    /**
     * Half the height: each end circle sits one radius in from its edge.
     */
    private float radius() {
        return getHeight() / 2f;
    }

    /**
     * How far the knob centre may move from the middle, stopping at the centre of either end
     * circle. Example: 280x64px gives 140 - 32 = 108, and a view narrower than its height gives 0.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() / 2f - radius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        mTrack.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0x33000000);
        canvas.drawRoundRect(mTrack, r, r, mPaint);
        // Baseline that centres the labels vertically on r, since ascent is negative.
        float textY = r - (mPaint.descent() + mPaint.ascent()) / 2;
        mPaint.setColor(0xFFF05454);
        canvas.drawCircle(r, r, r * 0.8f, mPaint);
        mPaint.setColor(0xFF2DC26B);
        canvas.drawCircle(getWidth() - r, r, r * 0.8f, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawText("挂断", r, textY, mPaint);
        canvas.drawText("接听", getWidth() - r, textY, mPaint);
        // Drawn last so the knob covers the labels when dragged over them.
        canvas.drawCircle(getWidth() / 2f + mOffset, r, r * 0.7f, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDragging = false;
                // Stops parents such as a scroll view from taking over the gesture once it has
                // started.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the knob offset equals the whole drag distance,
                // not the change since the last event.
                float dx = event.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Example: with maxOffset 108, dx 150 gives 108 and dx -40 gives -40.
                    mOffset = Math.max(-maxOffset(), Math.min(maxOffset(), dx));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // 滑过大半程才算选中
                    if (mOffset <= -maxOffset() * 0.7f) {
                        select(mLeftListener);
                    } else if (mOffset >= maxOffset() * 0.7f) {
                        select(mRightListener);
                    }
                } else {
                    // A tap picks the half the finger lifted in; exactly the middle counts as
                    // right.
                    select(event.getX() < getWidth() / 2f ? mLeftListener : mRightListener);
                }
                // 不 break，接着走 ACTION_CANCEL 复位
            case MotionEvent.ACTION_CANCEL:
                // Cancel skips selection and only recentres the knob.
                mDragging = false;
                mOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Null listeners are skipped, and the int returned by onSelected is discarded.
     */
    private void select(OnSelectedListener listener) {
        if (listener != null) {
            listener.onSelected();
        }
    }

    public interface OnSelectedListener {
        int onSelected();
    }
}
