/*
 * Fills an ImageView's background with a light grey colour and the given text repeated in rows
 * tilted 30 degrees. setWaterMarkTextBg reads the screen density and passes it with the text to a
 * private Drawable. That Drawable scales its text size and spacing by the density and redraws the
 * whole pattern each time it is drawn.
 */
package com.pelbevan.crmcaller.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 给 ImageView 铺上倾斜平铺的文字水印背景
 */
public class WaterMarkTextUtil {

    public void setWaterMarkTextBg(ImageView imageView, Context context, String text) {
        // Density converts the dp-style constants below into pixels, so density 2 gives 28px text
        // and rows 120px apart.
        float density = context.getResources().getDisplayMetrics().density;
        imageView.setBackground(new WaterMarkDrawable(text, density));
    }

    private static class WaterMarkDrawable extends Drawable {
        private final String text;
        private final float density;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WaterMarkDrawable(String text, float density) {
            this.text = text;
            this.density = density;
            // This is an ARGB string with alpha 0x33, so the text stays faint over the fill.
            paint.setColor(Color.parseColor("#33999999"));
            paint.setTextSize(14 * density);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float textWidth = paint.measureText(text);
            // The step along a row is the text width plus a 40 dp gap, so neighbouring copies
            // never overlap.
            float stepX = textWidth + 40 * density;
            float stepY = 60 * density;
            canvas.drawColor(Color.parseColor("#F5F5F5"));
            canvas.save();
            // The canvas turns counterclockwise around the bounds' centre, so every row after this
            // point is drawn tilted.
            canvas.rotate(-30, b.centerX(), b.centerY());
            // A grid aligned to the rotated axes would leave the corners bare, so both loops span
            // the diagonal on each side of the centre. For example, 300x400 bounds give diag 500,
            // so x and y each run over 1000px around the centre.
            int diag = (int) Math.hypot(b.width(), b.height());
            for (float y = b.centerY() - diag; y < b.centerY() + diag; y += stepY) {
                for (float x = b.centerX() - diag; x < b.centerX() + diag; x += stepX) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            // Restoring undoes the rotation, so later drawing on the same canvas is not tilted.
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
