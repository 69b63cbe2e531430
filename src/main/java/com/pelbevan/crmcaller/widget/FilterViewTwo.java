/*
 * A two-tab bar for sort and filter, inflated from a layout, that shows the active tab by swapping
 * its icon and text colour. Tapping a tab highlights it and then calls the matching listener set
 * by the host. The host clears the highlight again with resetSortState or resetFilterState.
 * calculatePosition lets a host forward a raw touch event, and the tab under that screen point is
 * then clicked in code, with tabs checked in mViews order.
 */
package com.pelbevan.crmcaller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.FilterView;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FilterViewTwo extends LinearLayout {

    private AppCompatTextView mSort;
    private AppCompatTextView mFilter;
    private LinearLayout mLLSort;
    private LinearLayout mLLFilter;
    private AppCompatImageView mIVSort;
    private AppCompatImageView mIVFilter;

    private FilterView.OnSortListener mSortListener;
    private FilterView.OnFilterListener mFilterListener;
    private FilterView.OnExportListener mExportListener;

    private Context mContext;
    /**
     * Hit-test list for calculatePosition. Tabs are checked in this order (sort, then filter), and
     * the list size is the divisor for each tab's assumed width.
     */
    private List<LinearLayout> mViews = new ArrayList<>();

    public FilterViewTwo(Context context) {
        this(context, null);
    }

    public FilterViewTwo(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FilterViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * The shorter constructors reach here with -1 for both style arguments when none are given.
     */
    public FilterViewTwo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so lookups on the returned view find them.
        View view = View.inflate(context, R.layout.view_filterview_two, this);
        mSort = view.findViewById(R.id.tv_sort);
        mFilter = view.findViewById(R.id.tv_filter);
        mLLSort = view.findViewById(R.id.ll_sort);
        mLLFilter = view.findViewById(R.id.ll_filter);
        mIVSort = view.findViewById(R.id.iv_sort);
        mIVFilter = view.findViewById(R.id.iv_filter);

        mViews.add(mLLSort);
        mViews.add(mLLFilter);

        initListener();
    }

    private void initListener() {
        // The tab is highlighted before the listener is notified, so the listener sees it already
        // active. The listener is optional, and when it is null only the highlight changes.
        mLLSort.setOnClickListener(v -> {
            setSortState(true);
            if (mSortListener != null) {
                mSortListener.onSort();
            }
        });
        mLLFilter.setOnClickListener(v -> {
            setFilterState(true);
            if (mFilterListener != null) {
                mFilterListener.onFilter();
            }
        });
    }

    /**
     * 点击事件分发
     * @param ev
     */
    public void calculatePosition(MotionEvent ev) {
        try {
            // getRaw coordinates are screen-absolute, which matches getLocationOnScreen below, so
            // the test does not depend on where this bar sits in the window.
            int coordinateX = (int)ev.getRawX();
            int coordinateY = (int)ev.getRawY();

            if (mViews.size() > 0) {
                for (int i = 0; i < mViews.size(); i ++) {
                    boolean coordinateXFlag = false;
                    boolean coordinateYFlag = false;

                    View view = mViews.get(i);
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);  //获取在当前窗口内的绝对坐标
                    // Each tab's box starts at its top-left on screen and extends 34dp down and
                    // screen width divided by tab count to the right. For example, on a 1080px
                    // screen with two tabs, sort at x=0 spans 0–540 and filter at x=540 spans
                    // 540–1080, so a tap at x=600 skips sort and clicks filter. The comparisons
                    // are strict, so a tap exactly on an edge matches neither tab.
                    int bottom = location[1] + DensityUtils.dp2px(34);
                    int right = location[0] + Utils.getScreenWidth(mContext) / mViews.size();
                    if (coordinateX > location[0] && coordinateX < right) {
                        coordinateXFlag = true;
                    }
                    if (coordinateY > location[1] && coordinateY < bottom) {
                        coordinateYFlag = true;
                    }

                    if (coordinateXFlag && coordinateYFlag) {
                        // Only the first matching tab is clicked. performClick runs the same
                        // listener as a real tap, so the highlight and callback follow.
                        mViews.get(i).performClick();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the test is printed and swallowed, and no tab is clicked.
            e.printStackTrace();
        }
    }

    public void resetSortState() {
        setSortState(false);
    }

    public void resetFilterState() {
        setFilterState(false);
    }

    /**
     * true shows the active icon and accent colour; false shows the inactive icon and the 666666
     * grey. Only the sort tab changes, so the filter tab keeps whatever state it had.
     */
    private void setSortState(boolean isReverse) {
        int imageRes = isReverse ? R.drawable.ic_sort : R.drawable.ic_sort_un;
        mIVSort.setImageResource(imageRes);

        int colorRes = isReverse ? R.color.colorAccent : R.color.color_666666;
        mSort.setTextColor(ResUtils.getColor(colorRes));
    }

    public void setFilterState(boolean isReverse) {
        int imageRes = isReverse ? R.drawable.ic_filter : R.drawable.ic_filter_un;
        mIVFilter.setImageResource(imageRes);

        int colorRes = isReverse ? R.color.colorAccent : R.color.color_666666;
        mFilter.setTextColor(ResUtils.getColor(colorRes));
    }

    public void setOnSortListener(FilterView.OnSortListener sortListener) {
        mSortListener = sortListener;
    }

    public void setOnFilterListener(FilterView.OnFilterListener filterListener) {
        mFilterListener = filterListener;
    }

    public void setOnExportListener(FilterView.OnExportListener exportListener) {
        mExportListener = exportListener;
    }

    public interface OnSortListener{
        void onSort();
    }

    public interface OnFilterListener{
        void onFilter();
    }

    public interface OnExportListener{
        void onExport();
    }
}
