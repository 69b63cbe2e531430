/*
 * Draws a pie chart of the entries from setData, with one wedge for each entry whose value is
 * positive. Each wedge's angle is its share of the sum of positive values. Colors from setColors
 * repeat by entry index, and each label sits at 60% of the radius along its wedge's middle angle.
 * Both setters keep the given list reference and invalidate, so the next onDraw reads whatever the
 * lists hold at that time.
 */
package com.pelbevan.crmcaller.base.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelbevan.crmcaller.mine.admin.bean.PieEntry;

import java.util.ArrayList;

/**
 * 饼图：按各项数值占比画扇形，扇形中写上名称
 */
public class PieView extends View {

    /**
     * Fill paint reused for every wedge and recolored before each one is drawn.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounds of the pie, reused so that onDraw allocates nothing.
     */
    private final RectF mRect = new RectF();
    private ArrayList<Integer> mColors = new ArrayList<>();
    private ArrayList<PieEntry> mData = new ArrayList<>();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setColors(ArrayList<Integer> colors) {
        // A null list becomes an empty one, so onDraw never needs a null check.
        mColors = colors != null ? colors : new ArrayList<>();
        invalidate();
    }

    public void setData(ArrayList<PieEntry> data) {
        mData = data != null ? data : new ArrayList<>();
        invalidate();
    }

    /**
     * Cycles through the colors by entry index: with three colors, entry 4 gets colors[1]. With no
     * colors, everything falls back to light grey.
     */
    private int colorAt(int i) {
        return mColors.isEmpty() ? 0xFFEEEEEE : mColors.get(i % mColors.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, which gives a centered circle; padding is not
        // subtracted.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        // Negative values count as zero here and in the sweep below, so they neither shrink the
        // total nor draw a wedge.
        int total = 0;
        for (PieEntry entry : mData) {
            total += Math.max(0, entry.getValue());
        }
        if (total == 0) {
            // 没有数据时画一个整圆
            mPaint.setColor(colorAt(0));
            canvas.drawCircle(cx, cy, r, mPaint);
            return;
        }
        // -90 degrees is the top of the circle, and drawArc angles grow clockwise from there.
        float start = -90;
        for (int i = 0; i < mData.size(); i++) {
            PieEntry entry = mData.get(i);
            // Example: values 1, 1 and 2 give a total of 4 and sweeps of 90, 90 and 180 degrees.
            float sweep = 360f * Math.max(0, entry.getValue()) / total;
            // A skipped entry does not advance start, but its index still uses up a color.
            if (sweep <= 0) {
                continue;
            }
            mPaint.setColor(colorAt(i));
            canvas.drawArc(mRect, start, sweep, true, mPaint);
            if (entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                // The first 90 degree wedge above has its middle at -45 degrees, so its label goes
                // up and to the right of the center.
                double mid = Math.toRadians(start + sweep / 2);
                canvas.drawText(entry.getLabel(), cx + (float) Math.cos(mid) * r * 0.6f,
                        cy + (float) Math.sin(mid) * r * 0.6f, mTextPaint);
            }
            start += sweep;
        }
    }
}
