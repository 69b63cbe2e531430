/*
 * Shows one period's call statistics for the current user as five labelled values. newInstance
 * stores the period type in the arguments bundle, and initViews reads it back and hands it to
 * initData, which posts it to the get_user_call endpoint. When the response code is 1, the
 * returned bean goes to setUI, which fills the five bound items. Any other code, or a network
 * error, only shows a toast and leaves the items as they were.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.os.Bundle;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.widget.combind.DayCallStatisticsItem;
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

public class DayCallStatisticsFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the type and initViews reads it back.
     */
    private static final String KEY = "key";//类型
    public static final String TAG = "DayCallStatisticsFragment - ";

    public static DayCallStatisticsFragment newInstance(String type) {
        LogUtil.logi(TAG + "newInstance() 被调用 type = " + type);
        Bundle args = new Bundle();
        args.putString(KEY, type);
        DayCallStatisticsFragment fragment = new DayCallStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.csi_total_call)
    DayCallStatisticsItem csiTotalCall;
    @BindView(R.id.csi_valid_call)
    DayCallStatisticsItem csiValidCall;
    @BindView(R.id.csi_total_duration)
    DayCallStatisticsItem csiTotalDuration;
    @BindView(R.id.csi_avg_duration)
    DayCallStatisticsItem csiAvgDuration;
    @BindView(R.id.csi_today_callback)
    DayCallStatisticsItem csiTodayCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today_contact;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        // Defaults to an empty string when no arguments were set, but getString returns null if
        // the bundle exists without this key, so type can still reach the request as null.
        String type = "";
        if (getArguments() != null) {
            type = getArguments().getString(KEY);
        }
        LogUtil.logi(TAG + "initViews() type = " + type);
        initData(type);
    }


    /**
     * 获取当日  时间段电话量
     */
    private void initData(String type) {
        // RxLife delivers the result on the main thread and ties the subscription to this
        // fragment's lifecycle, which is why the callbacks can update views directly.
        RxHttpUtils.postJson("home/user/get_user_call")
                .add("type", type)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<DayCallStatisticBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    // Only code 1 counts as success; for any other code the server's message is
                    // shown unchanged.
                    if (resp.getCode() == 1) {
                        //请求成功
                        setUI(resp.getData().getList());
                    } else {
                        ToastUtils.toast(resp.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 " + "home/user/get_user_call" + " 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * A null bean changes nothing on screen. Each field falls back to "0" when StringUtils reports
     * it empty, so a bean with total_num "12" and valid_num "" shows 12 and 0.
     */
    private void setUI(DayCallBean bean) {
        if (bean != null) {
            if (!StringUtils.isEmpty(bean.getTotal_num())) {
                csiTotalCall.setValue(bean.getTotal_num());
            } else {
                csiTotalCall.setValue("0");
            }
            if (!StringUtils.isEmpty(bean.getValid_num())) {
                csiValidCall.setValue(bean.getValid_num());
            } else {
                csiValidCall.setValue("0");
            }
            if (!StringUtils.isEmpty(bean.getCall_duration())) {
                csiTotalDuration.setValue(bean.getCall_duration());
            } else {
                csiTotalDuration.setValue("0");
            }
            if (!StringUtils.isEmpty(bean.getAvg_duration())) {
                csiAvgDuration.setValue(bean.getAvg_duration());
            } else {
                csiAvgDuration.setValue("0");
            }
            // The visit count is what fills the callback item.
            if (!StringUtils.isEmpty(bean.getVisit_num())) {
                csiTodayCallback.setValue(bean.getVisit_num());
            } else {
                csiTodayCallback.setValue("0");
            }
        }
    }

}
