/*
 * Frame layout that needs at least two children. Child 0 is pinned to the right edge as a menu,
 * and the last child slides horizontally over it through translationX. onInterceptTouchEvent
 * claims a gesture only once it passes the touch slop and moves more horizontally than vertically.
 * onTouchEvent then drags the last child between 0 and minus the menu width, and on release
 * animates it fully open or closed. With fewer than two children, nothing slides.
 */
package com.pelbevan.crmcaller.base.widget.swipelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左滑显示菜单的布局：第一个子View为靠右的菜单，最后一个子View为内容，内容随手指左右滑动
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Minimum movement in pixels before a move counts as a drag, taken from the system
     * configuration.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The sliding child's translation at the down event. Moves are applied relative to it, so
     * dragging an open row continues from the open position.
     */
    private float mStartTranslation;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getSurfaceView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            // 菜单贴在右边
            View menu = getChildAt(0);
            int width = getWidth() - getPaddingRight();
            // Keeps the menu's vertical bounds from the normal layout pass and moves it only so
            // that its right side meets the right padding.
            menu.layout(width - menu.getMeasuredWidth(), menu.getTop(), width, menu.getBottom());
        }
    }

    private void open(boolean smooth) {
        // Negative because the sliding child moves left to uncover the menu.
        moveTo(-getMenuWidth(), smooth);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private void moveTo(float translation, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Cancelled first so an earlier animation cannot override this move.
        surface.animate().cancel();
        if (smooth) {
            surface.animate().translationX(translation).setDuration(200).start();
        } else {
            surface.setTranslationX(translation);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getSurfaceView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = getSurfaceView().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Only a move past the slop and larger than the vertical move starts a drag, so
                // vertical scrolling in a parent list still works.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    // Stops the parent from taking the gesture back once the drag has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Until a drag starts, events go on to the children, so taps on the content still reach
        // them.
        return mDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // Reached when no child took the down event, so the starting point is recorded here as
            // well.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mStartTranslation = surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = mStartTranslation + ev.getX() - mDownX;
                // Clamped so the content slides left by at most the menu width and never right of
                // its resting place.
                surface.setTranslationX(Math.max(-getMenuWidth(), Math.min(0, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // 滑过菜单一半则打开，否则关闭
                if (-surface.getTranslationX() > getMenuWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
