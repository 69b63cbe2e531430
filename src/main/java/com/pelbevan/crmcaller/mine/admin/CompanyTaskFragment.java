/*
 * Shows a company's tasks as swipeable tabs. newInstance stores a position in the arguments,
 * initViews reads it back, and initData sends it as task_type in a POST to
 * home/task/get_task_info. Each task in a successful reply becomes a CompanyTaskFragmentTab page
 * in the FragmentAdapter, and its name is appended to mDataList. The MagicIndicator title strip is
 * then rebuilt from mDataList and tied to the ViewPager. The network callback and the indicator
 * adapter share the adapter, mDataList and the pager, so page i and title i stay in the same
 * order.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.admin.bean.TaskList;
import com.pelbevan.crmcaller.mine.admin.bean.TaskTitleItem;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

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

/**
 * 公司任务界面
 */
@Page(name = "公司任务")
public class CompanyTaskFragment extends BaseFragment {
    /**
     * Prefix put in front of every log line from this class.
     */
    public static final String TAG = "CompanyTaskFragment - ";
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Bundle key under which newInstance stores the position that initViews later reads.
     */
    private static final String KEY = "key";
    /**
     * Task names in the same order as the pages added to the adapter; the navigator takes its
     * count and title text from this list, so entry i labels page i.
     */
    private List<String> mDataList = new ArrayList<>();



    /**
     * Holds one child page per task; it is built on the child fragment manager, so the pages are
     * nested inside this fragment.
     */
    FragmentAdapter<BaseFragment> adapter;


    /**
     * Passes pos through the arguments Bundle rather than a field, so the value is restored when
     * the framework recreates the fragment.
     */
    public static CompanyTaskFragment newInstance(int pos) {
        LogUtil.logi(TAG + "newInstance() pos = " + pos);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, pos);
        CompanyTaskFragment companyTaskFragment = new CompanyTaskFragment();
        companyTaskFragment.setArguments(bundle);
        return companyTaskFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_sea;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        // Falls back to 0 when no arguments were supplied.
        int pos = 0;
        if (getArguments() != null) {
            pos = getArguments().getInt(KEY);
        }
        LogUtil.logi(TAG + "initViews() pos = " + pos);
        // initData only starts the request. The reply is delivered through RxLife.asOnMain on the
        // main thread, so it is handled after this method has returned and the adapter below has
        // been assigned.
        initData(pos);
        adapter = new FragmentAdapter<>(getChildFragmentManager());
    }

    private void initData(int pos) {
        // Without a connection it logs, shows a toast and returns, leaving the pager empty;
        // nothing retries the request later.
        if (!NetworkUtils.isHaveInternet()) {
            LogUtil.loge(TAG + "initData() 当前没网络了 pos = " + pos);
            ToastUtils.toast("没网络了");
            return;
        }
        // This call sends an empty id with the position as task_type; each tab later calls the
        // same endpoint with its own task id.
        RxHttpUtils.postJson("home/task/get_task_info")
                .add("id", "")
                .add("task_type", pos)
                .asParser(new JsonParser<BaseResponseBean<TaskList>>(new TypeToken<BaseResponseBean<TaskList>>(){}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // Dismisses the RxHttpUtils dialog before the reply code is examined.
                    RxHttpUtils.hideDialog();
                    // A code of 1 counts as success; any other code only shows the server's
                    // message.
                    if (bean.getCode() == 1) {
                        // For every task, a page and a title are added, and then the indicator is
                        // rebuilt, the adapter is reattached and the pager jumps to page 0. For
                        // example, three tasks build the indicator three times; the last build has
                        // three titles, and the pager ends on the first task.
                        for (TaskTitleItem item : bean.getData().getList().getTask_list()) {
                            adapter.addFragment(CompanyTaskFragmentTab.newInstance(pos, item.getId(), item.getTask_name()), item.getTask_name());
                            mDataList.add(item.getTask_name());
                            initMagicIndicator();
                            // Setting the adapter again makes the pager pick up the page that was
                            // just added.
                            mViewPager.setAdapter(adapter);
                            //setCurrentItem为false跳过动画
                            mViewPager.setCurrentItem(0, false);
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, error -> {
                    // Request or parsing failures end here: only a log and a generic toast, and no
                    // pages are added.
                    LogUtil.loge(TAG + "请求 home/task/get_task_info 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }


    /**
     * Builds a fresh CommonNavigator whose titles come from mDataList, installs it on the
     * indicator and spaces the titles with 15dp dividers. It also registers a page listener that
     * forwards selected positions to a FragmentContainerHelper.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour fades between the normal and selected colours as the pager
                // scrolls, and tapping a title selects page index.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_cccccc));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                colorTransitionPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below instead of
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The blank ColorDrawable only contributes its intrinsic width, so each divider acts as a
        // 15dp gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 15);
            }
        });

        // Animates the indicator to the selected position with an overshoot interpolator over 300
        // ms.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Forwards each page the user swipes to, so the indicator follows the pager.
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }


}
