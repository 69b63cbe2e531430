/*
 * Shows a company's call summary for one day (total calls, valid calls, total and average
 * duration, and callbacks), and opens the detail page for whichever item is tapped. newInstance
 * stores the day type in the arguments. initViews reads it and requests home/user/get_company_call
 * once. A successful response is kept in dayCallBean and copied into the five items. Each tap
 * sends that item's value, a title, the type and a data_type from 0 to 4 to
 * DayStatisticsDetailFragment.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.widget.combind.DayStatisticsItem;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.crm.entity.DayCallBean;
import com.pelbevan.crmcaller.mine.crm.entity.DayCallStatisticBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

public class DayStatisticsFragment extends BaseFragment {

    public static final String TAG = "DayStatisticsFragment - ";
    @BindView(R.id.csi_total_call)
    DayStatisticsItem csiTotalCall;
    @BindView(R.id.csi_valid_call)
    DayStatisticsItem csiValidCall;
    @BindView(R.id.csi_total_duration)
    DayStatisticsItem csiTotalDuration;
    @BindView(R.id.csi_avg_duration)
    DayStatisticsItem csiAvgDuration;
    @BindView(R.id.csi_today_callback)
    DayStatisticsItem csiTodayCallback;
    /**
     * Taken from the arguments, and 0 when there are none. It is sent both to the server and to
     * the detail page.
     */
    private int type;
    /**
     * Stays null until the first successful response; onViewClicked relies on this to ignore taps
     * made before the data arrives.
     */
    private DayCallBean dayCallBean;

    /**
     * The position is stored as the day type, so position 0 requests today and position 1
     * yesterday, following the request's type comment.
     */
    public static DayStatisticsFragment newInstance(int position) {
        LogUtil.logi(TAG + "newInstance() 被调用 type = " + position);
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        DayStatisticsFragment dayStatisticsFragment = new DayStatisticsFragment();
        dayStatisticsFragment.setArguments(bundle);
        return dayStatisticsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_admin_day_statistics;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        LogUtil.logi(TAG + "initViews() type = " + type);
        // Data is loaded only here; this page has no refresh or retry.
        initData(type);
    }

    private void initData(int type) {
        RxHttpUtils
                .postJson("home/user/get_company_call")
                .add("type", type)//0：今日，1：昨日
                .asParser(new JsonParser<BaseResponseBean<DayCallStatisticBean>>(new TypeToken<BaseResponseBean<DayCallStatisticBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseResponseBean -> {
                    if (baseResponseBean.getCode() == 1) {
                        // getList returns a single DayCallBean, not a list. It is kept so that the
                        // click handler can pass its values on.
                        dayCallBean = baseResponseBean.getData().getList();
                        setUI(baseResponseBean.getData().getList());
                    } else {
                        ToastUtils.toast(baseResponseBean.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/user/get_company_call 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    private void setUI(DayCallBean dayCallBean) {
        if (StringUtils.isEmpty(dayCallBean.getTotal_num())) {
            csiValidCall.setValue("");
        } else {
            csiTotalCall.setValue(dayCallBean.getTotal_num());
        }
        // The remaining four values are set exactly as received, with no empty check.
        csiValidCall.setValue(dayCallBean.getValid_num());
        csiTotalDuration.setValue(dayCallBean.getCall_duration());
        csiAvgDuration.setValue(dayCallBean.getAvg_duration());
        csiTodayCallback.setValue(dayCallBean.getVisit_num());
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * One handler serves all five items, and its data_type values match the detail page's params:
     * 0 total calls, 1 valid calls, 2 total duration, 3 average duration, 4 callbacks.
     */
    @OnClick({R.id.csi_total_call, R.id.csi_valid_call, R.id.csi_total_duration, R.id.csi_avg_duration, R.id.csi_today_callback})
    public void onViewClicked(View view) {
        if (dayCallBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Example: tapping csi_avg_duration sends num equal to the average duration, the title
        // 平均通话时长(分钟), the current type and data_type 3. The detail page shows num in its summary
        // and requests data_type 3 rows.
        switch (view.getId()) {
            case R.id.csi_total_call:
                bundle.putString("num", dayCallBean.getTotal_num());
                bundle.putString("title", "总通话数(个)");
                bundle.putInt("type", type);
                bundle.putInt("data_type", 0);
                openPage(DayStatisticsDetailFragment.class, bundle);
                break;
            case R.id.csi_valid_call:
                bundle.putString("num", dayCallBean.getValid_num());
                bundle.putString("title", "有效通话数(个)");
                bundle.putInt("type", type);
                bundle.putInt("data_type", 1);
                openPage(DayStatisticsDetailFragment.class, bundle);
                break;
            case R.id.csi_total_duration:
                bundle.putString("num", dayCallBean.getCall_duration());
                bundle.putString("title", "总通话时长(分钟)");
                bundle.putInt("type", type);
                bundle.putInt("data_type", 2);
                openPage(DayStatisticsDetailFragment.class, bundle);
                break;
            case R.id.csi_avg_duration:
                bundle.putString("num", dayCallBean.getAvg_duration());
                bundle.putString("title", "平均通话时长(分钟)");
                bundle.putInt("type", type);
                bundle.putInt("data_type", 3);
                openPage(DayStatisticsDetailFragment.class, bundle);
                break;
            case R.id.csi_today_callback:
                bundle.putString("num", dayCallBean.getVisit_num());
                bundle.putString("title", "回访(个)");
                bundle.putInt("type", type);
                bundle.putInt("data_type", 4);
                openPage(DayStatisticsDetailFragment.class, bundle);
                break;
        }
    }
}
