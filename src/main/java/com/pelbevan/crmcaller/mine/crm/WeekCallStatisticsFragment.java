/*
 * Fetches call statistics for one period from the server and shows them in five chart items.
 * newInstance stores the period type in the arguments, and initViews reads it back before calling
 * initData. initData posts the type and parses the reply. On success it hands the data to setUI,
 * which fills each item's text and then its chart. Any other reply code shows the server message,
 * and a request error is logged and toasted.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.os.Bundle;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.crm.entity.TotalNum;
import com.pelbevan.crmcaller.mine.crm.entity.WeekBean;
import com.pelbevan.crmcaller.mine.crm.entity.WeekCallStatisticBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Page(name = "周末统计")
public class WeekCallStatisticsFragment extends BaseFragment {

    private static String KEY = "key";
    public static final String TAG = "WeekCallStatisticsFragment - ";

    /**
     * The type stored here is read back only in initViews. A fragment created without this factory
     * has no arguments and so keeps type 0.
     */
    public static WeekCallStatisticsFragment newInstance(int type) {
        LogUtil.logi(TAG + "newInstance() 被调用 type = " + type);
        Bundle args = new Bundle();
        args.putInt(KEY, type);
        WeekCallStatisticsFragment fragment = new WeekCallStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.chart_call_total_count)
    WeekCallStatisticsItem chartCallTotalCount;
    @BindView(R.id.chart_call_valid_count)
    WeekCallStatisticsItem chartCallValidCount;
    @BindView(R.id.chart_call_total_duration)
    WeekCallStatisticsItem chartCallTotalDuration;
    @BindView(R.id.chart_call_avg_duration)
    WeekCallStatisticsItem chartCallAvgDuration;
    @BindView(R.id.chart_callback)
    WeekCallStatisticsItem chartCallback;
    List<String> xValues = new ArrayList<>();
    List<Integer> yValues = new ArrayList<>();

    /**
     * Selects the chart method in setUI: 0 calls setChartData and 1 calls setMonthData. The same
     * value is also sent to the server as the request's type field.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_statistics_week;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // With no arguments, type keeps its default of 0, so the weekly request is made.
        if (getArguments() != null) {
            type = getArguments().getInt(KEY);
        }
        LogUtil.logi(TAG + "initViews() type = " + type);
        initData(type);
    }

    /**
     * 获取 周/月 末电话统计
     */
    private void initData(int type) {
        // RxLife.asOnMain delivers the callbacks on the main thread and ends the subscription with
        // the fragment's lifecycle. This lets the callbacks update views directly.
        RxHttpUtils.postJson("home/user/get_user_call_icon")
                .add("type", type)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<WeekCallStatisticBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    // Only code 1 counts as success. Any other code toasts the message returned by
                    // the server instead of touching the charts.
                    if (resp.getCode() == 1) {
                        //请求成功
                        setUI(resp.getData().getList());
                    } else {
                        ToastUtils.toast(resp.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 " + "home/user/get_user_call_icon" + " 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * Four items take their text from a TotalNum through setContent. The average-duration item
     * instead shows max and min. Both branches chart w_list, and a type other than 0 or 1 sets
     * only the text.
     */
    private void setUI(WeekBean bean) {
        setContent(chartCallTotalCount,bean.getTotal_num());
        setContent(chartCallValidCount,bean.getValid_num());
        setContent(chartCallTotalDuration,bean.getCall_duration());
        setContent(chartCallback,bean.getVisit_num());
        chartCallAvgDuration.setContent("最大值--"+bean.getAvg_duration().getMax(),
                "最小值---"+bean.getAvg_duration().getMin());

        if (type == 0) {
            //周
            chartCallTotalCount.setChartData(bean.getTotal_num().getW_list());
            chartCallValidCount.setChartData(bean.getValid_num().getW_list());
            chartCallTotalDuration.setChartData(bean.getCall_duration().getW_list());
            chartCallback.setChartData(bean.getVisit_num().getW_list());
            chartCallAvgDuration.setChartData(bean.getAvg_duration().getW_list());
        } else if (type == 1) {
            //月
            chartCallTotalCount.setMonthData(bean.getTotal_num().getW_list());
            chartCallValidCount.setMonthData(bean.getValid_num().getW_list());
            chartCallTotalDuration.setMonthData(bean.getCall_duration().getW_list());
            chartCallback.setMonthData(bean.getVisit_num().getW_list());
            chartCallAvgDuration.setMonthData(bean.getAvg_duration().getW_list());
        }
    }

    /**
     * Builds the two text lines from one TotalNum. For example, total 12 and svg_num 3 give
     * "总值--12" and "平均值---3".
     */
    private void setContent(WeekCallStatisticsItem item ,TotalNum bean){
        item.setContent("总值--"+bean.getTotal(),"平均值---"+bean.getSvg_num());
    }

}
