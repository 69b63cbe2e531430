/*
 * Filter bar with two tappable sections, sort and add-time, each made of a label and an arrow
 * icon. Tapping a section turns it to its pressed look (up arrow, accent color) and notifies its
 * optional listener. A section keeps that look until the owner calls resetSortState or
 * resetAddTimeState; tapping one section does not reset the other. calculatePosition lets a parent
 * forward a raw touch. It hit-tests the touch against each section and performs a click on the
 * first one hit, which takes the same path as a real tap.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.annimon.stream.Optional;
import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClewFilterView extends LinearLayout {

    private Context mContext;
    private AppCompatTextView mSort, mAddTime;
    private LinearLayout mLLSort, mLLAddTime;
    private AppCompatImageView mIVSort, mIVAddTime;
    private OnSortListener mSortListener;
    private OnAdderTimeListener mAdderTimeListener;
    /**
     * Hit-test order for calculatePosition: add-time first, then sort.
     */
    private List<LinearLayout> mViews = new ArrayList<>();


    public ClewFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ClewFilterView(Context context) {
        this(context, null);
    }

    public ClewFilterView(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute, so every constructor path reaches init.
        this(context, attrs, -1);
    }

    public ClewFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        this.mContext = context;
        View mView = inflate(context, R.layout.view_clew_filterview, this);
        mSort = mView.findViewById(R.id.tv_sort);
        mAddTime = mView.findViewById(R.id.tv_addtime);
        mLLSort = mView.findViewById(R.id.ll_sort);
        mLLAddTime = mView.findViewById(R.id.ll_addtime);
        mIVSort = mView.findViewById(R.id.iv_sort);
        mIVAddTime = mView.findViewById(R.id.iv_addtime);
        mViews.add(mLLAddTime);
        mViews.add(mLLSort);
        initListener();
    }

    private void initListener() {
        mLLSort.setOnClickListener(v -> {
            setSortState(true);
            // The listener is skipped when none has been set.
            Optional.ofNullable(mSortListener).ifPresent(OnSortListener::onSort);
        });
        mLLAddTime.setOnClickListener(v -> {
            setAddTimeState(true);
            Optional.ofNullable(mAdderTimeListener).ifPresent(OnAdderTimeListener::onAdderTime);
        });
    }

    /**
     * 手动分发点击事件
     */
    public void calculatePosition(MotionEvent event) {
        try {
            // Raw coordinates are screen-based, which matches the getLocationOnScreen values they
            // are compared with.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            boolean isAvalable, isInScreenY;
            if (mViews.size() > 0) {
                for (int j = 0; j < mViews.size(); j++) {
                    View view = mViews.get(j);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // Each section is taken to be an equal share of the screen width and 34dp
                    // tall. With two sections on a 1080 px wide screen, a section starting at x =
                    // 540 spans up to 1080. The bounds are strict, so a touch exactly on an edge
                    // hits nothing.
                    int right = location[0] + Utils.getScreenWidth(mContext) / mViews.size();
                    int bottom = location[1] + DensityUtils.dp2px(34);
                    isAvalable = x > location[0] && x < right;
                    isInScreenY = y > location[1] && y < bottom;
                    // Only the first matching section is clicked, then the search stops.
                    if (isAvalable && isInScreenY) {
                        mViews.get(j).performClick();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any error is printed and swallowed, so a bad event simply dispatches nothing.
            e.printStackTrace();
        }
    }

    /**
     * 重置排序状态
     */
    public void resetSortState() {
        setSortState(false);
    }

    /**
     * 重置加入时间排序
     */
    public void resetAddTimeState() {
        setAddTimeState(false);
    }

    /**
     * 设置排序状态
     */
    private void setSortState(boolean isPressed) {
        // Pressed gives the up arrow and accent color; not pressed gives the down arrow and
        // color_555555.
        int resId = isPressed ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down;
        mIVSort.setImageResource(resId);
        int color = ResUtils.getColor(isPressed ? R.color.colorAccent : R.color.color_555555);
        mSort.setTextColor(color);
    }

    /**
     * 按加入时间排序
     */
    public void setAddTimeState(boolean isPressed) {
        // Public, so the owner can also set the add-time look directly without any listener being
        // called.
        int resId = isPressed ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down;
        mIVAddTime.setImageResource(resId);
        int color = ResUtils.getColor(isPressed ? R.color.colorAccent : R.color.color_555555);
        mAddTime.setTextColor(color);
    }

    public interface OnSortListener {
        void onSort();
    }

    public void setOnSortListener(OnSortListener listener) {
        mSortListener = listener;
    }

    public interface OnAdderTimeListener {
        void onAdderTime();
    }

    /**
     * Registers the listener that is called when the add-time section is tapped.
     */
    public void setOnFilterListener(OnAdderTimeListener listener) {
        mAdderTimeListener = listener;
    }
}
