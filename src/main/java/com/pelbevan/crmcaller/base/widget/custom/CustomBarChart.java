/*
 * Animated bar chart view: every onDraw calls init to recompute the origin, scales and paints from
 * the current view size and data, then draws the x axis line, the x labels and the bars. Bars grow
 * one at a time: the first draw only starts the animation, and each later draw raises the current
 * bar 5 px and calls invalidate until it passes its target height, then moves on to the next bar.
 * Finished bars are redrawn at full height on every frame. Drawing needs xLabel and dataList,
 * which only the three-argument constructor sets.
 */
package com.pelbevan.crmcaller.base.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelbevan.crmcaller.R;

public class CustomBarChart extends View {

    private String[] xLabel;
    private int[] dataList;

    // 左边距 减少后绘制数据的时候位置会不正常
    private int margin = 45;
    private int marginX = 10;

    //原点X 原点Y 每个刻度值X 每个刻度值Y
    private int xPoint, yPoint, xScale, yScale;
    private Paint paintAxes;// 画坐标轴
    private Paint paintCoordinate;// 画坐标值
    private Paint paintRectF;// 画柱子
    private Paint paintValue;// 画柱子上的数值

    private float percent;// 用百分比计算

    /**
     * 自定义 条状图
     * @param context
     * @param xLabel X轴坐标
     * @param dataList 坐标对应的值
     */
    public CustomBarChart(Context context,String[] xLabel, int[] dataList) {
        super(context);
        this.xLabel = xLabel;
        this.dataList = dataList;
    }

    public void init() {
        float maxValue = 0;
        for (int i = 0; i < dataList.length; i++) {
            if (dataList[i] > maxValue) {
                maxValue = dataList[i];
            }
        }
        // The largest value maps to five y steps, e.g. a maximum of 50 gives percent 10.
        percent = (float) maxValue / 5;

        xPoint = margin + marginX;//原点X坐标
        yPoint = getHeight() - margin;//原点Y坐标

        //每个X刻度的大小
        xScale = (getWidth() - (margin*2) - marginX) / xLabel.length;
        //每个Y刻度的大小
        yScale = (getHeight() - (margin*2) - marginX) / 6;

        paintAxes = new Paint();
        paintAxes.setStyle(Paint.Style.FILL);
        paintAxes.setAntiAlias(true);
        paintAxes.setDither(true);
        paintAxes.setColor(ContextCompat.getColor(getContext(),R.color.color_999999));
        paintAxes.setStrokeWidth(2f);

        paintCoordinate = new Paint();
        paintCoordinate.setStyle(Paint.Style.FILL);
        paintCoordinate.setDither(true);
        paintCoordinate.setAntiAlias(true);
        paintCoordinate.setColor(ContextCompat.getColor(getContext(),R.color.color_666666));
        paintCoordinate.setTextSize(30f);

        paintRectF = new Paint();
        paintRectF.setStyle(Paint.Style.FILL);
        paintRectF.setDither(true);
        paintRectF.setColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
        paintRectF.setAntiAlias(true);
        paintRectF.setStrokeWidth(20f);

        paintValue = new Paint();
        paintValue.setStyle(Paint.Style.FILL);
        paintValue.setAntiAlias(true);
        paintValue.setDither(true);
        paintValue.setColor(ContextCompat.getColor(getContext(),R.color.color_666666));
        paintValue.setTextAlign(Paint.Align.CENTER);//设置居中
        paintValue.setTextSize(30f);//字体大小
    }

    public CustomBarChart(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        init();

        drawAxesLine(canvas, paintAxes);
        drawCoordinate(canvas, paintCoordinate);
        drawData(canvas, paintRectF, dataList);
    }

    //画x轴
    private void drawAxesLine(Canvas canvas, Paint paint) {
        canvas.drawLine(xPoint - 40, yPoint, getWidth() - (margin / xLabel.length), yPoint, paint);//x轴
    }

    //画X轴的坐标
    private void drawCoordinate(Canvas canvas, Paint paint) {
        // x 轴 坐标
        for (int i = 0; i <= (xLabel.length-1); i++) {
            paint.setTextAlign(Paint.Align.CENTER);
            int x = xPoint + xScale * i;
            canvas.drawText(xLabel[i], x, getHeight() - 5, paint);
        }
    }

    private int currentIndex = -1;//当前绘制的是第几根柱子
    private float currentPaint = 0;

    //画数据
    private void drawData(Canvas canvas, Paint paint, int[] data) {
        // A currentIndex of -1 means the animation has not started yet; the else branch places bar
        // 0 at the baseline and requests the first frame.
        if (currentIndex != -1) {//画一根立即执行一次
            for (int i = 0; i < currentIndex; i++) {
                int x =  xPoint + xScale * i;
                // Each finished bar is 40 px wide, centered on its label, and runs from its target
                // top down to the baseline.
                canvas.drawRect(new RectF(x - 20, toY(data[i]), x + 20, getHeight() - margin), paint);
                // 设置数字距离底部高度
                canvas.drawText(""+data[i], xPoint + xScale * i, toY(data[i])-5, paintValue);
            }

            int x = xPoint + currentIndex * xScale;

            // Screen y grows downward, so subtracting 5 raises the bar; a bar 200 px tall takes
            // about 40 frames.
            currentPaint -= 5;
            canvas.drawRect(new RectF(x - 20, currentPaint, x + 20, getHeight() - margin), paint);
            canvas.drawText(""+data[currentIndex], xPoint + currentIndex * xScale, currentPaint-5, paintValue);

            if (currentPaint > toY(data[currentIndex])) {
                //当前柱子还没升到目标高度，继续绘制
                invalidate();
            } else {
                // After the last bar passes its target, no further invalidate is requested, so the
                // animation stops.
                if (currentIndex < (data.length - 1)) {
                    currentIndex++;
                    currentPaint = 0;
                    /** 从最下面开始画float*/
                    currentPaint = getHeight() - margin;
                    invalidate();
                }
            }
        } else {
            currentIndex = 0;
            currentPaint = getHeight() - margin;
            invalidate();
        }
    }

    private float toY(float value) {
        try {
            // Baseline minus the value in percent units times yScale; e.g. yPoint 500, yScale 60,
            // value 30 and percent 10 give 500 - 60 * 3 = 320.
            return yPoint - yScale * (value / percent);
        } catch (Exception e) {
            return 0;
        }
    }
}
