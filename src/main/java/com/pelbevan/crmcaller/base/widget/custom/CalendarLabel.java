/*
 * Draws two filled dots under a line of text as a span background, the left one in colorLeft and
 * the right in colorRight, then restores the paint's color so the text drawn afterwards keeps its
 * own color.
 */
package com.pelbevan.crmcaller.base.widget.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * 日历标记
 */
public class CalendarLabel implements LineBackgroundSpan {

    private float radius;
    private int colorLeft;
    private int colorRight;

    public CalendarLabel(float radius, int colorLeft, int colorRight) {
        this.radius = radius;
        this.colorLeft = colorLeft;
        this.colorRight = colorRight;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top,
                               int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        int oldColor = p.getColor();

        // A color value of 0 for either side skips both dots.
        if(colorLeft != 0 && colorRight != 0){

            p.setColor(colorLeft);

            int centerX = (left + right) / 2;
            // Dots sit one radius below the line's bottom, 6 px either side of the line's
            // horizontal center.
            float y = bottom + radius;

            c.drawCircle(centerX - 6, y, radius, p);

            p.setColor(colorRight);
            c.drawCircle(centerX + 6, y, radius, p);
        }

        p.setColor(oldColor);
    }

}
