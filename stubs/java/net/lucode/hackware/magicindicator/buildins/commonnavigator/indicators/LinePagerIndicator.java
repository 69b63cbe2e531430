// Stand-in for MagicIndicator's LinePagerIndicator: a (rounded) line under the selected title, animated between tabs, written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * There is no MODE_WRAP_CONTENT (1) here as in the library, and any mode other than
     * MODE_EXACTLY spans the title edge to edge.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private float yOffset;
    private float fromLeft, fromRight, toLeft, toRight, fraction = 1f;
    private boolean placed;
    private ValueAnimator animator;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    /**
     * Only the first colour is used, while the library blends between the listed colours as pages
     * scroll.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onTargetChanged(Rect title, int duration, Interpolator interpolator) {
        float left = title.left, right = title.right;
        if (mode == MODE_EXACTLY) {
            left = title.exactCenterX() - lineWidth / 2;
            right = left + lineWidth;
        }
        if (animator != null) animator.cancel();
        fromLeft = placed ? currentLeft() : left;
        fromRight = placed ? currentRight() : right;
        toLeft = left;
        toRight = right;
        placed = true;
        if (duration <= 0) {
            fraction = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float currentLeft() {
        return fromLeft + (toLeft - fromLeft) * fraction;
    }

    private float currentRight() {
        return fromRight + (toRight - fromRight) * fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) return;
        float bottom = getHeight() - yOffset;
        line.set(currentLeft(), bottom - lineHeight, currentRight(), bottom);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
