/*
 * A compound LinearLayout that shows a statistics card with a title, a total value, an average
 * value and a SimpleLineChart. The title is read from styled attributes during construction. The
 * two values come from setContent. The chart gets x labels and y values taken from DayBean lists,
 * through setChartData or setMonthData. The child views are looked up once in init, so the setters
 * work only after construction completes.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.custom.SimpleLineChart;
import com.pelbevan.crmcaller.mine.crm.entity.DayBean;

import java.util.ArrayList;
import java.util.List;

public class WeekCallStatisticsItem extends LinearLayout {

    private Context mContext;

    private TextView tv_title;
    private TextView tv_total_value;
    private TextView tv_avg_value;

    private SimpleLineChart mChart;

    private String title_text;

    public WeekCallStatisticsItem(Context context) {
        this(context, null);
    }

    public WeekCallStatisticsItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WeekCallStatisticsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initParams must run first, because init copies title_text into the title view.
        this.initParams(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // With this as the parent, the layout is attached under this view, so root is this view
        // and the lookups below search the inflated children.
        View root = View.inflate(context, R.layout.layout_call_statistics, this);

        this.tv_title = root.findViewById(R.id.tv_title);
        this.tv_title.setText(this.title_text);

        this.tv_total_value = root.findViewById(R.id.tv_total_value);
        this.tv_avg_value = root.findViewById(R.id.tv_avg_value);

        this.mChart = root.findViewById(R.id.chart);
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeekCallStatisticsItem);
        // 第一个属性为标题
        this.title_text = typedArray.getString(0);
        typedArray.recycle();
    }

    /**
     * 设置内容
     */
    public void setContent(String total, String max) {
        this.tv_total_value.setText(total);
        this.tv_avg_value.setText(max);
    }

    /**
     * 设置表格数据
     */
    public void setChartData(java.util.List<DayBean> lists) {
        // Two passes over the same list keep index i aligned in both lists. For example, entries
        // (Mon, 3) and (Tue, 5) give labels [Mon, Tue] and values [3, 5]. An empty list sends two
        // empty lists to the chart, and a null list throws at size().
        List<String> xItem = new ArrayList<>(lists.size());
        for (DayBean item : lists) {
            xItem.add(item.getTime());
        }

        List<Integer> yValues = new ArrayList<>(lists.size());
        for (DayBean item : lists) {
            yValues.add(item.getNum());
        }
        this.mChart.setXItem(xItem);
        this.mChart.setYValues(yValues);
    }

    /**
     * 设置月表格数据
     */
    public void setMonthData(List<DayBean> lists) {
        // The seven labels are fixed and ignore the list, so 30 entries give 30 values under 7
        // labels; how they are spaced is left to SimpleLineChart.
        List<String> xItem = new ArrayList<>();
        xItem.add("01");
        xItem.add("05");
        xItem.add("10");
        xItem.add("15");
        xItem.add("20");
        xItem.add("25");
        xItem.add("30");
        List<Integer> yValues = new ArrayList<>(lists.size());
        for (DayBean item : lists) {
            yValues.add(item.getNum());
        }
        this.mChart.setXItem(xItem);
        this.mChart.setYValues(yValues);
    }
}
