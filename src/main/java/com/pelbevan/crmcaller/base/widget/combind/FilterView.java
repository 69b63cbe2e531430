/*
 * Toolbar with export, sort and filter buttons inflated into a LinearLayout. Each button's click
 * notifies its listener, and sort and filter clicks also switch their icon and text color to the
 * active style; callers switch them back with the reset methods. calculatePosition lets an
 * external touch event trigger those same clicks by hit-testing raw screen coordinates against the
 * three buttons.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *  筛选控件
 */
public class FilterView extends LinearLayout {

    private AppCompatTextView mSort;
    private AppCompatTextView mFilter;
    private LinearLayout mLLExport;
    private LinearLayout mLLSort;
    private LinearLayout mLLFilter;
    private AppCompatImageView mIVSort;
    private AppCompatImageView mIVFilter;
    private OnSortListener mSortListener;
    private OnExportListener mExportListener;
    private OnFilterListener mFilterListener;
    private Context mContext;
    /**
     * Hit-test targets in left-to-right order: export, sort, filter.
     */
    private List<LinearLayout> mViews = new ArrayList<>();

    /**
     * All other constructors delegate here, the only place init runs.
     */
    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FilterView(Context context) {
        this(context,null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    /**
     * defStyleRes is dropped; this delegates to the three-argument constructor.
     */
    public FilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context,attrs,defStyleAttr);
    }

    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.view_filterview, this);
        mSort = view.findViewById(R.id.tv_sort);
        mFilter = view.findViewById(R.id.tv_filter);
        mLLExport = view.findViewById(R.id.ll_export);
        mLLSort = view.findViewById(R.id.ll_sort);
        mLLFilter = view.findViewById(R.id.ll_filter);
        mIVSort = view.findViewById(R.id.iv_sort);
        mIVFilter = view.findViewById(R.id.iv_filter);
        mViews.add(mLLExport);
        mViews.add(mLLSort);
        mViews.add(mLLFilter);

        // Listeners go on after the views are looked up and registered in mViews.
        initListener();
    }

    private void initListener() {
        mLLExport.setOnClickListener(v -> {
            if (mExportListener != null) {
                mExportListener.onExport();
            }
        });

        // Sets the active look before notifying; nothing here resets it, so callers use
        // resetSortState.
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
     *  计算是否触发点击事件
     * @param motionEvent
     */
    public void calculatePosition(MotionEvent motionEvent) {

        // For each button, builds a box from its on-screen left edge across screen width divided
        // by the button count, and from its top edge down 34 dp, then clicks the first box
        // containing the raw point. With a 1080 px screen each box is 360 px wide, so a button
        // whose left is at 360 accepts x from 361 to 719.
        try {
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();

            if (mViews.size() > 0) {
                for (int i = 0; i < mViews.size(); i++) {
                    View view = mViews.get(i);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);

                    int top = location[1] + DensityUtils.dp2px(34);
                    int right = location[0] + Utils.getScreenWidth(mContext) / mViews.size();

                    // Strict comparisons mean a touch exactly on an edge matches no button.
                    boolean isStartX = rawX > location[0] && rawX < right ? true : false;
                    boolean isStartY = rawY > location[1] && rawY < top ? true : false;

                    if (isStartX && isStartY) {
                        // performClick runs the same listener initListener attached, including the
                        // state change.
                        mViews.get(i).performClick();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while measuring is printed and the touch is ignored.
            e.printStackTrace();
        }
    }

    public void resetSortState() {
        setSortState(false);
    }

    public void resetFilterState() {
        setFilterState(false);
    }

    private void setSortState(boolean change) {
        // true selects the active icon and accent color, false the inactive icon and gray text.
        int sortIcon = change ? R.drawable.ic_sort : R.drawable.ic_sort_un;
        mIVSort.setImageResource(sortIcon);
        int color = ResUtils.getColor(change ? R.color.colorAccent : R.color.color_666666);
        mSort.setTextColor(color);
    }

    public void setFilterState(boolean change) {
        int filter = change ? R.drawable.ic_filter : R.drawable.ic_filter_un;
        mIVFilter.setImageResource(filter);
        int color = ResUtils.getColor(change ? R.color.colorAccent : R.color.color_666666);
        mFilter.setTextColor(color);
    }

    public interface OnSortListener {
        void onSort();
    }

    public interface OnExportListener {
        void onExport();
    }

    public interface OnFilterListener {
        void onFilter();
    }

    public void setOnSortListener(
            OnSortListener onSortListener) {
        this.mSortListener = onSortListener;
    }

    public void setOnFilterListener(
            OnFilterListener onFilterListener) {
        this.mFilterListener = onFilterListener;
    }

    public void setOnExportListener(
            OnExportListener onExportListener) {
        this.mExportListener = onExportListener;
    }
}
