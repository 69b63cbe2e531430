/*
 * Vertical index bar that draws 27 labels in equal slots and maps a touch's y position to a slot
 * index. While a finger is down or moving, it highlights the slot, tints the background and calls
 * the callback whenever the index changes. Lifting or cancelling clears both. mSelectIndex is the
 * only state shared by touch handling and drawing.
 */
package com.pelbevan.crmcaller.base.widget.indexlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条 A-Z 和 #，按下或滑动时回调选中的字母
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStrSelectCallBack mCallBack;
    /**
     * -1 when no finger is down; otherwise a value from 0 to 26.
     */
    private int mSelectIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnStrSelectCallBack(OnStrSelectCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24 dp of width, resolved against the parent's spec; the height takes whatever
        // the parent offers.
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Moves the baseline so the text's vertical center sits on the slot center; ascent is
        // negative and descent positive.
        float offset = -(mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelectIndex ? 0xFF2DB9C2 : 0xFF666666);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + offset, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 540 gives 20 px slots, and y = 65 gives 65 / 540 * 27 =
                // 3.25, truncated to 3, which is "D".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Drags above or below the view clamp to the first or last label instead of
                // indexing out of range.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // The callback fires once per slot change, not on every move event within the same
                // slot.
                if (index != mSelectIndex) {
                    mSelectIndex = index;
                    setBackgroundColor(0x22000000);
                    invalidate();
                    if (mCallBack != null) {
                        mCallBack.onSelectStr(index, LETTERS[index]);
                    }
                }
                // Returning true on the down event keeps the following moves and the up coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelectIndex = -1;
                setBackgroundColor(0);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnStrSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }
}
