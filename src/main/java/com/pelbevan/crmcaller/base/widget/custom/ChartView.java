/*
 * Draws a filled disc with two centered text lines and, once setDegrees supplies values, a ring of
 * colored arcs around it whose sweeps are each value's share of the total. Only the two-argument
 * constructor reads styled attributes, and init must run after that because the paints copy the
 * color, size and radius fields when they are built. onMeasure fixes the size, center and radius
 * that onDraw then uses for every shape.
 */
package com.pelbevan.crmcaller.base.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelbevan.crmcaller.R;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class ChartView extends View {

    private int mWidth;
    private int mHeight;

    private int mRadius;//半径
    private int mBackgroundColor;//背景颜色
    private int mCircleX;
    private int mCircleY;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    private Paint mTextPaint2;
    private int mTextSize;
    private float mStartSweepValue;
    private int mNmbers[]; // 每段圆弧对应的数值
    private int mTotal; // 总值

    private Paint mRingPaint;
    private RectF mArcRectF;

    private int mText1Size1;
    private int mText1Size2;
    private int mTextColor;
    private int mTextColor2;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * view's context here; the array length also sets how many arcs onDraw draws.
     */
    private int colors[] = {
            ContextCompat.getColor(getContext(), R.color.chart_first_arc),
            ContextCompat.getColor(getContext(), R.color.chart_second_arc),
            ContextCompat.getColor(getContext(), R.color.chart_third_arc),
    }; // 每个圆弧对应的颜色

    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
        // Indices are positions within the ChartView styleable array, and the second argument is
        // the default used when an attribute is absent.
        mRadius = ta.getInt(1, 60);
        mBackgroundColor = ta.getColor(0, 0xffafb4db);
        mTextColor = ta.getColor(2, 0xffFFFFFF);
        mTextColor2 = ta.getColor(3, 0xff2db9c2);
        mText1Size1 = ta.getDimensionPixelSize(4, DensityUtil.dp2px(context, 12));
        mText1Size2 = ta.getDimensionPixelSize(5, DensityUtil.dp2px(context, 17));
        ta.recycle();
        init(context);

    }

    /**
     * No attributes are read here, so radius, colors and text sizes stay zero when init builds the
     * paints.
     */
    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mStartSweepValue = -120;

        //背景圆形
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        //中心文字1
        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        // Stroke widths scale with the radius known at this point, such as 1.5 for the default
        // radius of 60.
        mTextPaint.setStrokeWidth((float) (mRadius * 0.025));
        mTextPaint.setTextSize(mText1Size1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        //中心文字2
        mTextPaint2 = new Paint();
        mTextPaint2.setColor(mTextColor2);
        mTextPaint2.setAntiAlias(true);
        mTextPaint2.setStyle(Paint.Style.FILL);
        mTextPaint2.setStrokeWidth((float) (mRadius * 0.03));
        mTextPaint2.setTextSize(mText1Size2);
        mTextPaint2.setTextAlign(Paint.Align.CENTER);

        //统计的圆弧
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);

        // One offset, taken from the first text paint, places both text baselines above and below
        // the center.
        mTextSize = (int) mTextPaint.getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
            mWidth = wSize;
            mHeight = hSize;
            // With exact sizes the radius follows the height, so a 200 px tall view gets radius
            // 60, centered in the given box.
            mRadius = (int)(0.3f * mHeight);
            mCircleX = wSize / 2;
            mCircleY = hSize / 2;
        } else {
            // Otherwise the view wraps the circle, so its size is twice the attribute radius (120
            // px for the default of 60).
            mWidth = mRadius * 2;
            mHeight = mRadius * 2;
            mCircleX = mRadius;
            mCircleY = mRadius;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    private int measure(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Non-exact specs get the diameter plus two stroke widths, capped by the parent's size
            // under AT_MOST.
            result = (int) (mRadius * 2 + mRingPaint.getStrokeWidth() * 2);
            if (mode == MeasureSpec.AT_MOST) {//wrap_content 时不超过父布局给的大小
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * numbers needs at least as many entries as there are colors, and total must be nonzero to
     * give finite angles.
     */
    public void setDegrees(int[] numbers, int total) {
        this.mNmbers = numbers;
        this.mTotal = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(mCircleX, mCircleY, mRadius, mBackgroundPaint);
        canvas.drawText("本月累计消费", mCircleX, mCircleY - mTextSize, mTextPaint); // 上面的字
        canvas.drawText(String.valueOf(mTotal), mCircleX, mCircleY + mTextSize, mTextPaint2); // 下面的字

        //绘制圆弧
        mArcRectF = new RectF(mCircleX - mRadius - mRingPaint.getStrokeWidth() / 2,
                mCircleY - mRadius - mRingPaint.getStrokeWidth() / 2,
                mCircleX + mRadius + mRingPaint.getStrokeWidth() / 2,
                mCircleY + mRadius + mRingPaint.getStrokeWidth() / 2);

        for (int i = 0; mNmbers != null && i < colors.length; i++) {
            mRingPaint.setColor(colors[i]);
            // Each sweep is a share of 360 degrees: values 30, 60 and 90 with a total of 180 give
            // 60, 120 and 180 degrees.
            float angle = mNmbers[i] * 360f / mTotal;
            mRingPaint.setStrokeWidth((float) (mRadius * 0.52));
            canvas.drawArc(mArcRectF, mStartSweepValue, angle, false, mRingPaint);
            // Advancing the start angle by each sweep places the arcs end to end, so the example
            // runs from -120 to -60, then to 60, then to 240.
            mStartSweepValue += angle;
        }
    }
}
