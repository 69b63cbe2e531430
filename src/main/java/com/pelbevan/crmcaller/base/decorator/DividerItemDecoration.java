/*
 * Reserves a gap after each item and paints a filled strip into it. getItemOffsets adds
 * dividerSize to each child's bottom edge in vertical mode or right edge otherwise. onDraw paints
 * that same strip for each visible child, inset at both ends by the margins from
 * setLeftRightMargin.
 */
package com.pelbevan.crmcaller.base.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线，可设置颜色、宽度和左右偏移量
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any value other than RecyclerView.VERTICAL is treated as horizontal.
     */
    private final int mOrientation;
    /**
     * Already in pixels, unlike the margins, which are converted from dp.
     */
    private final int mDividerSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mLeftMargin;
    private int mRightMargin;

    /**
     * @param orientation RecyclerView.VERTICAL 或 RecyclerView.HORIZONTAL
     * @param dividerSize 分割线宽度 px
     * @param color       分割线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setColor(color);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 设置左右偏移量（dp），横向列表时为上下偏移量
     */
    public void setLeftRightMargin(int left, int right) {
        // Rounds dp to px. Example: 10dp at density 2.75 is 27.5px, stored as 28.
        mLeftMargin = (int) (left * mDensity + 0.5f);
        mRightMargin = (int) (right * mDensity + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mOrientation == RecyclerView.VERTICAL) {
            // Every item gets the gap, including the last, so a divider also follows the final
            // row.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            // Cast to RecyclerView.LayoutParams so the child's own margins can be skipped over.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == RecyclerView.VERTICAL) {
                // Starts below the child's bottom margin and follows translationY, so the line
                // moves with item animations.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft() + mLeftMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - mRightMargin, top + mDividerSize, mPaint);
            } else {
                // Mirrors the vertical case along x, following translationX.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                // In horizontal mode the left and right margins inset the top and bottom ends of
                // the line.
                c.drawRect(left, parent.getPaddingTop() + mLeftMargin,
                        left + mDividerSize, parent.getHeight() - parent.getPaddingBottom() - mRightMargin, mPaint);
            }
        }
    }
}
