/*
 * Draws a grey x-axis, then the integers from setYValues as a line with dots and value labels. The
 * strings from setXItem become labels under the axis at the same evenly spaced x positions. The
 * two lists are independent, and the longer one sets the spacing. The setters keep the given list
 * and invalidate, and onDraw rebuilds the path from the current lists each time.
 */
package com.pelbevan.crmcaller.base.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单折线图：x轴为日期标签，y轴为每天的数值
 */
public class SimpleLineChart extends View {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Display density, used to turn the dp sizes for margins, stroke and dot radius into pixels.
     */
    private final float mDensity;
    private List<String> mXItems = new ArrayList<>();
    private List<Integer> mYValues = new ArrayList<>();

    public SimpleLineChart(Context context) {
        this(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setColor(0xFF999999);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setXItem(List<String> xItems) {
        mXItems = xItems != null ? xItems : new ArrayList<>();
        invalidate();
    }

    public void setYValues(List<Integer> yValues) {
        mYValues = yValues != null ? yValues : new ArrayList<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = mTextPaint.getTextSize();
        // The plot area is inset 8 dp on the left and right and two text heights at top and
        // bottom. This leaves room for value labels above the highest dot and for x labels below
        // the axis.
        float left = getPaddingLeft() + 8 * mDensity;
        float right = getWidth() - getPaddingRight() - 8 * mDensity;
        float top = getPaddingTop() + textHeight * 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        // x轴
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(0xFFDDDDDD);
        canvas.drawLine(left, bottom, right, bottom, mLinePaint);

        // Spacing by the longer list keeps labels and points at index i on the same x.
        int count = Math.max(mXItems.size(), mYValues.size());
        if (count == 0) {
            return;
        }
        // Example: a width of 300 px with 4 items gives a step of 100, so points sit at left,
        // +100, +200 and +300. A single item gives step 0 and sits at left.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        for (int i = 0; i < mXItems.size(); i++) {
            canvas.drawText(mXItems.get(i), left + step * i, bottom + textHeight * 1.5f, mTextPaint);
        }
        // max starts at 1 so the scale never divides by zero; if all values are zero or negative
        // it stays 1.
        int max = 1;
        for (Integer y : mYValues) {
            max = Math.max(max, y == null ? 0 : y);
        }
        // Cleared before reuse; otherwise lines from the previous draw would stay in the path.
        mPath.reset();
        mLinePaint.setColor(0xFF2DB9C2);
        for (int i = 0; i < mYValues.size(); i++) {
            // Null entries plot as 0.
            int value = mYValues.get(i) == null ? 0 : mYValues.get(i);
            float x = left + step * i;
            // Scales linearly from bottom (0) to top (max). With bottom 200, top 40 and max 10, a
            // value of 5 gives y = 200 - 160 * 5 / 10 = 120. Negative values fall below the axis.
            float y = bottom - (bottom - top) * value / max;
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, mLinePaint);
        // The same paint switches to fill for the dots and is set back to stroke at the start of
        // the next draw.
        mLinePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mYValues.size(); i++) {
            int value = mYValues.get(i) == null ? 0 : mYValues.get(i);
            float x = left + step * i;
            float y = bottom - (bottom - top) * value / max;
            canvas.drawCircle(x, y, 3 * mDensity, mLinePaint);
            canvas.drawText(String.valueOf(value), x, y - textHeight * 0.6f, mTextPaint);
        }
    }
}
