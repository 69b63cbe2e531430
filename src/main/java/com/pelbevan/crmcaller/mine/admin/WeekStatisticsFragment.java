/*
 * Shows one company call report, for either the last 7 or the last 30 days. newInstance stores the
 * period in the arguments, initViews reads it back and passes it to initData, which posts it to
 * the server. On success, setUI fills five chart items from the returned WeekBean: four show total
 * and average, average duration shows max and min. type then picks daily or monthly chart data.
 * For example, newInstance(1) stores 1, the request sends type 1, and setUI calls setMonthData on
 * every item.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.os.Bundle;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.crm.WeekCallStatisticsItem;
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

@Page(name = "统计信息")
public class WeekStatisticsFragment extends BaseFragment {
    
    /**
     * The bundle key that carries type from newInstance to initViews.
     */
    private static final String KEY = "key";
    public static final String TAG = "WeekStatisticsFragment - ";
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
    
    // X 轴上的数据
    List<String> xValues = new ArrayList<>();
    // Y 轴上的数据
    List<Integer> yValues = new ArrayList<>();
    
    /**
     * It stays 0, the 7-day period, when the fragment has no arguments; setUI reads this field
     * after the response arrives.
     */
    private int type = 0;   // 0 为近7天，1 为近30天
    
    
    /**
     * The period goes into the arguments, not a field, so it is set before the fragment is
     * attached and initViews can read it.
     */
    public static WeekStatisticsFragment newInstance( int type ) {
        LogUtil.logi( TAG + "newInstance() 被调用 type = " + type );

        Bundle args = new Bundle();
        args.putInt( KEY, type );

        WeekStatisticsFragment fragment = new WeekStatisticsFragment();
        fragment.setArguments( args );
        return fragment;
    }
    
    @Override
    protected void initViews() {
        if (getArguments() != null) {
            type = getArguments().getInt( KEY );
        }
        LogUtil.logi( TAG + "initViews() type = " + type );
        initData( type );
    }
    
    private void initData( int type ) {
        // RxLife.asOnMain delivers the result on the main thread and ends the subscription with
        // this fragment's lifecycle, so the callbacks touch views only while it is alive.
        RxHttpUtils.postJson( "home/user/get_company_call_icon" )
                .add( "type", type )
                .asParser( new JsonParser<>( new TypeToken<BaseResponseBean<WeekCallStatisticBean>>() {} ) )
                .as( RxLife.asOnMain( this ) )
                .subscribe( ( o ) -> {
                    // Code 1 counts as success; any other code shows the server message and leaves
                    // the charts unchanged.
                    if (o.getCode() == 1) {
                        WeekCallStatisticBean weekCallStatisticBean = o.getData();
                        // The payload's list holds a single WeekBean, not a collection.
                        setUI( weekCallStatisticBean.getList() );
                    } else {
                        ToastUtils.toast( o.getMsg() );
                    }
                }, ( e ) -> {
                    LogUtil.loge( TAG + "请求 home/user/get_company_call_icon 发生异常 error = " + e );
                    ToastUtils.toast( R.string.api_error );
                } );
    }
    
    /**
     * Each of the five metrics is read through its getter here, so setUI expects all of them in
     * the payload.
     */
    private void setUI( WeekBean weekBean ) {
        // 总通话
        setContent( chartCallTotalCount, weekBean.getTotal_num() );
        // 有效通话
        setContent( chartCallValidCount, weekBean.getValid_num() );
        // 通话时长
        setContent( chartCallTotalDuration, weekBean.getCall_duration() );
        // 回访数量
        setContent( chartCallback, weekBean.getVisit_num() );
        // 通话平均时间
        chartCallAvgDuration.setContent( "最大值--" + weekBean.getAvg_duration().getMax(), "最小值---" + weekBean.getAvg_duration().getMin() );

        // A type other than 0 or 1 still sets the texts but gives the items no chart data.
        if (type == 0) {     // 近7天
            chartCallTotalCount.setChartData( weekBean.getTotal_num().getW_list() );
            chartCallValidCount.setChartData( weekBean.getValid_num().getW_list() );
            chartCallTotalDuration.setChartData( weekBean.getCall_duration().getW_list() );
            chartCallback.setChartData( weekBean.getVisit_num().getW_list() );
            chartCallAvgDuration.setChartData( weekBean.getAvg_duration().getW_list() );
        } else if (type == 1) { // 近30天
            chartCallTotalCount.setMonthData( weekBean.getTotal_num().getW_list() );
            chartCallValidCount.setMonthData( weekBean.getValid_num().getW_list() );
            chartCallTotalDuration.setMonthData( weekBean.getCall_duration().getW_list() );
            chartCallback.setMonthData( weekBean.getVisit_num().getW_list() );
            chartCallAvgDuration.setMonthData( weekBean.getAvg_duration().getW_list() );
        }
    }
    
    /**
     * Writes the total and the average into the item's two text slots, each behind a fixed label.
     */
    private void setContent( WeekCallStatisticsItem callStatisticsWeekItem, TotalNum totalNum ) {
        callStatisticsWeekItem.setContent( "总值--" + totalNum.getTotal(), "平均值---" + totalNum.getSvg_num() );
    }
    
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
}
