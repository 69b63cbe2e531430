/*
 * Hosts three tabs for one customer number (client info, reminders and communication log) and
 * submits the first two together as one form. initArgs reads the number, call status, missed
 * status and call id from the arguments. initWidget builds the title bar, creates the three child
 * pages, gives each the number and wires them to the view pager and tab indicator. The done action
 * runs postForm, which reads the client and reminder pages, posts the result under a loading
 * dialog and, on success, flags the call and customer lists for refresh, sets the activity result
 * and pops back.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.IDBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.ClientFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import rxhttp.wrapper.param.RxHttp$JsonParam;

/**
 * @Desc 新增联系人 编辑联系人 跟进用户
 */
@Page(name = "EditClientSubFragment", anim = CoreAnim.slide, params = {"k_customer_mobile"})
public class EditClientSubFragment extends BaseSubFragment {

    public static final String TAG = "EditClientSubFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * 数据列表
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    private static final String[] CHANNELS = new String[]{
            "客户信息",
            "提醒事项",
            "沟通日志"
    };

    // Customer number from the arguments, given to every child page in initWidget.
    private String mPhone;

    // Client info page, which supplies most of the fields that postForm sends.
    private ClientSubFragment cFragment;

    // Reminder page, which supplies the reminder time, rating and content that postForm sends.
    private TipOptionSubFragment tFragment;

    /**
     * 通话状态，-1 表示未传入
     */
    private int mCallStatus = -1;

    /**
     * 未接电话状态，-1 表示未传入
     */
    private int mMissedStatus = -1;

    // Call id from the arguments. It is -1 when the bundle lacks the key, and postForm then leaves
    // call_id out of the request.
    private int mCallId;

    @Override
    protected void initArgs() {
       Bundle bundle = getArguments();
       if(bundle!=null){
           // Each int falls back to -1 when its key is absent, and later code treats -1 as "not
           // passed".
           mPhone = bundle.getString("k_customer_mobile");
           mCallStatus = bundle.getInt("k_call_status", -1);
           mMissedStatus = bundle.getInt("k_missed_status", -1);
           mCallId = bundle.getInt("k_call_id", -1);
       }
        LogUtil.logi(TAG+"initArgs() mPhone = "+mPhone+", mCallStatus = "+mCallStatus+
                ", mMissedStatus = "+mMissedStatus+", mCallId = "+mCallId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // MainActivity.mCallIdBean is shared static state. It is cleared whenever this page stops,
        // including when it only goes to the background.
        if (MainActivity.mCallIdBean != null) {
            MainActivity.mCallIdBean = null;
        }
    }

    /**
     * 初始化widget
     */
    @Override
    protected void initWidget() {

        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        // -1 means no call status was passed, so the page shows the edit title; any other value
        // shows the follow-up title.
        if (mCallStatus == -1) {
            titleBar.setTitle("编辑用户");
        } else {
            titleBar.setTitle("跟进用户");
        }
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));

        titleBar.setLeftClickListener(v -> {
            // If a ClientFragment page is already in the stack, back only pops this page.
            // Otherwise ClientFragment is opened first and this page then popped, so a
            // ClientFragment page is left beneath.
            if (findPage(ClientFragment.class.getName())) {
                popToBack();
            } else {
                openPage(ClientFragment.class);
                popToBack();
            }
        }).addAction(new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                postForm();
            }
        });
        // Setting the top margin to the status bar height keeps the title bar below the status
        // bar. The cast expects the parent layout to supply margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        FragmentAdapter fragmentAdapter = new FragmentAdapter<>(getChildFragmentManager());

        // This local cFragment is the log page, while this.cFragment is the client info page. The
        // log page is held only by the adapter.
        CommunicationLogSubFragment cFragment = new CommunicationLogSubFragment();
        this.cFragment = new ClientSubFragment();
        this.tFragment = new TipOptionSubFragment();
        // Each page gets the number before the pager is given the adapter, so the number is in
        // place when each page is created and resumed.
        cFragment.setPhone(mPhone);
        this.cFragment.setPhone(mPhone);
        tFragment.setPhone(mPhone);

        fragmentAdapter.addFragment(this.cFragment, "客户信息");
        fragmentAdapter.addFragment(this.tFragment, "提醒事项");
        fragmentAdapter.addFragment(cFragment, "沟通日志");

        initMagicIndicator();

        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setCurrentItem(0, false);
        // With three pages, a limit of 3 keeps every page alive, so postForm can read the client
        // and reminder pages whichever tab is showing.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * 初始化 MagicIndicator
     */
    private void initMagicIndicator() {
        // The indicator is looked up by id rather than bound, and it moves only through
        // onPageSelected below, not with scroll offsets.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView dayTitleView = new ColorTransitionPagerTitleView(context);
                dayTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_cccccc));
                dayTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                dayTitleView.setText(mDataList.get(index));
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the titles are 14sp.
                dayTitleView.setTextSize(2, 14);
                dayTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));

                return dayTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below instead of
                // matching each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set has a transparent color. With an intrinsic width of
        // 15dp it acts as a 15dp gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 15);
            }
        });

        // The helper animates the indicator to the selected tab over 300ms with an overshoot. The
        // pager listener below feeds it the selected position.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }


    // Collects the form into a map, then copies the map into the request. Where a -1 means "none",
    // number_id, call_status, task_id, company_sea_id and call_log_id are sent as empty strings,
    // while call_id and missed_status are left out. Empty text from the client page is also left
    // out. For example, a getTask_id() of -1 sends task_id as "", but an mMissedStatus of -1 sends
    // no missed_status key.
    private void postForm() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The id is always sent, as a string, with no check for -1.
        hashMap.put("id", String.valueOf(cFragment.getCustomerId()));

        if(mCallId != -1){
            hashMap.put("call_id", mCallId);
        }

        if (!StringUtils.isEmpty(cFragment.getNumberType())) {
            hashMap.put("number_type", cFragment.getNumberType());
        }

        if (cFragment.getNumber_id() == -1) {
            hashMap.put("number_id", "");
        } else {
            hashMap.put("number_id", cFragment.getNumber_id());
        }

        if (mCallStatus == -1) {
            hashMap.put("call_status", "");
        } else {
            hashMap.put("call_status", mCallStatus);
        }

        if (cFragment.getTask_id() == -1) {
            hashMap.put("task_id", "");
        } else {
            hashMap.put("task_id", cFragment.getTask_id());
        }

        if (mMissedStatus != -1) {
            hashMap.put("missed_status", mMissedStatus);
        }

        if (cFragment.getCompany_sea_id() == -1) {
            hashMap.put("company_sea_id", "");
        } else {
            hashMap.put("company_sea_id", cFragment.getCompany_sea_id());
        }

        if (cFragment.getCallLogId() == -1) {
            hashMap.put("call_log_id", "");
        } else {
            hashMap.put("call_log_id", cFragment.getCallLogId());
        }

        if (!StringUtils.isEmpty(cFragment.getPhone())) {
            hashMap.put("mobile", cFragment.getPhone());
        }

        if (!StringUtils.isEmpty(cFragment.getCompany())) {
            hashMap.put("company_name", cFragment.getCompany());
        }

        if (!StringUtils.isEmpty(cFragment.getCustomerName())) {
            hashMap.put("custom_name", cFragment.getCustomerName());
        }

        // Sex and star_grade are always sent, converted to strings.
        hashMap.put("sex", String.valueOf(cFragment.getSex()));

        if (!StringUtils.isEmpty(cFragment.getIndustry())) {
            hashMap.put("trade", cFragment.getIndustry());
        }

        if (!StringUtils.isEmpty(cFragment.getAddress())) {
            hashMap.put("custom_addr", cFragment.getAddress());
        }

        if (!StringUtils.isEmpty(cFragment.getStreet())) {
            hashMap.put("street", cFragment.getStreet());
        }

        // The chosen follow-up stage and level are sent by their ids. With nothing chosen, the key
        // is still sent as an empty string.
        if (cFragment.getTrace() != null) {
            hashMap.put("custom_status", String.valueOf(cFragment.getTrace().getId()));
        } else {
            hashMap.put("custom_status", "");
        }

        if (cFragment.getCustomLevel() != null) {
            hashMap.put("custom_grade", String.valueOf(cFragment.getCustomLevel().getId()));
        } else {
            hashMap.put("custom_grade", "");
        }

        if (!StringUtils.isEmpty(cFragment.getSms())) {
            hashMap.put("abbreviation", cFragment.getSms());
        }

        if (!StringUtils.isEmpty(cFragment.getRemark())) {
            hashMap.put("remarks", cFragment.getRemark());
        }

        // A null or empty reminder date still sends remind_time, as an empty string.
        if (StringUtils.isEmpty(tFragment.getDate())) {
            hashMap.put("remind_time", "");
        } else {
            hashMap.put("remind_time", tFragment.getDate());
        }

        hashMap.put("star_grade", String.valueOf(tFragment.getRating()));

        if (!StringUtils.isEmpty(tFragment.getRemark())) {
            hashMap.put("content", tFragment.getRemark());
        }

        // Creates the JSON request and shows a loading dialog with the given text, so both result
        // paths below call hideDialog.
        RxHttp$JsonParam instanceForLoading = RxHttpUtils.getInstanceForLoading(mActivity,
                "home/task/update_encryption_call_log", "数据上传中");

        // Entries are added in HashMap iteration order, not in the order they were put.
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            instanceForLoading.add(entry.getKey(), entry.getValue());
        }

        instanceForLoading
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<IDBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // The server message is toasted whatever the code. Only code 1 goes on to set
                    // the refresh flags and the result, then pop back.
                    ToastUtils.toast(bean.getMsg());
                    RxHttpUtils.hideDialog();
                    if (bean.getCode() == 1) {
                        // 新增或编辑联系人成功，刷新重新获取最新数据
                        MemCache.put("k_refresh_calllist", true);

                        // Both flags go into MemCache for other pages to read. This page sets them
                        // but never clears them.
                        MemCache.put("k_refresh_customerlist", true);
                        Intent intent = new Intent();
                        // The result carries code 1 and the client page's current number under
                        // "mobile".
                        intent.putExtra("mobile", cFragment.getPhone());
                        mActivity.setResult(1,intent);
                        popToBack();
                    }
                }, throwable -> {
                    // On failure the dialog is hidden and a generic error toasted, and the page
                    // stays open with its inputs.
                    LogUtil.loge(TAG+"请求 home/task/update_encryption_call_log 发生异常 error = "+throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_viewpage;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the loading dialog if the view is torn down while a request is still running,
        // because the callbacks that normally hide it may not run then.
        RxHttpUtils.hideDialog();
    }

}
