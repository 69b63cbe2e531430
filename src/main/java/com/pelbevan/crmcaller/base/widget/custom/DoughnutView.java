/*
 * Ring chart whose arc angle comes from setValue, clamped to 0..360. onDraw sizes everything from
 * the smaller side: the stroke is a tenth of it, the ring is inset by half a stroke so it fits,
 * and the centre label shows the angle as a rounded percentage.
 */
package com.pelbevan.crmcaller.base.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环图：灰色底环上画出 value 度的彩色圆弧，中间显示百分比
 */
public class DoughnutView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mValue;// 圆弧角度 0~360

    public DoughnutView(Context context) {
        this(context, null);
    }

    public DoughnutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF2DB9C2);
    }

    public void setValue(float value) {
        // Example: 400 is stored as 360 and -5 as 0.
        mValue = Math.max(0, Math.min(360, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        // Example: a 200px side gives stroke 20 and radius 90, so the stroke's outer edge touches
        // the bounds.
        float r = (size - stroke) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(0xFFEEEEEE);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(0xFF2DB9C2);
        if (mValue > 0) {
            // Starts at the top, -90 degrees, and sweeps clockwise by mValue.
            canvas.drawArc(mRect, -90, mValue, false, mRingPaint);
        }
        mTextPaint.setTextSize(size / 6f);
        // Example: 90 degrees gives 90 / 3.6 = 25, shown as 25%.
        String text = Math.round(mValue / 3.6f) + "%";
        canvas.drawText(text, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
