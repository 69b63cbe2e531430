/*
 * Shows one company task as a titled page with two swipeable tabs, one for numbers not yet dialled
 * and one for unanswered calls. initArgs reads the task from the fragment arguments, and
 * initWidget styles the title bar with the task name. initViews builds both tab fragments for the
 * task id and links a MagicIndicator to the ViewPager. onResume refreshes both tabs once each time
 * the shared MemCache key k_refresh_companytask has been set.
 */
package com.pelbevan.crmcaller.task;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.task.bean.TaskItemInfo;
import com.pelbevan.crmcaller.utils.MemCache;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.Arrays;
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
 * Registered with the page framework under this name, with no transition animation
 * (CoreAnim.none).
 */
@Page(name = "公司任务1",anim = CoreAnim.none)
public class CompanyTaskDetailFragment extends BaseSubFragment {
    public static final String TAG = "CompanyTaskDetailFragment - ";
    /**
     * Argument key under which the caller puts a Parcelable TaskItemInfo.
     */
    public final static String ITEM_TASK_DATA = "item_task_data";//上个页面传递过来的任务数据

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Tab titles; their order must match the fragments added in initViews, because onResume casts
     * getItem(0) and getItem(1) by position.
     */
    private static final String[] CHANNELS = new String[]{"未拨打", "未接通"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Fallback title, used when no task arrives or its name is empty.
     */
    private String mTaskName = "公司任务";

    private FragmentAdapter<BaseFragment> adapter;
    private TaskItemInfo mTaskItemInfo;

    @Override
    protected void initArgs() {
        super.initArgs();
        Bundle args = getArguments();
        // Without arguments mTaskItemInfo stays null, and initViews reads its id, so this page
        // expects ITEM_TASK_DATA to be present.
        if(args != null){
            mTaskItemInfo = args.getParcelable(ITEM_TASK_DATA);
        }
        LogUtil.logi(TAG+"initArgs() mTaskItemInfo = "+mTaskItemInfo);
        if(mTaskItemInfo != null && !TextUtils.isEmpty(mTaskItemInfo.getTask_name())){
            mTaskName = mTaskItemInfo.getTask_name();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_task_detail;
    }

    @Override
    protected TitleBar initTitle() {
        // Returns null; the page styles the titleBar from its own layout in initWidget instead.
        return null;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        // Clearing the drawable leaves only the back text on the left side.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));

        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle(mTaskName);
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        //顶部留出状态栏高度
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Example: with a status bar 24 dp tall, the title bar is pushed down 24 dp so it sits
        // below the status bar area.
        params.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(params);
        //返回事件监听
        titleBar.setLeftClickListener(v -> {
            popToBack();//父类中的返回监听
        });
    }

    @Override
    protected void initViews() {
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        adapter = new FragmentAdapter<>(getChildFragmentManager());

        // Both tabs are built from the same task id taken from mTaskItemInfo.
        adapter.addFragment(CompanyTaskDetailTab1.newInstance(mTaskItemInfo.getId()), mDataList.get(0));
        adapter.addFragment(MissCallCon.newInstance(mTaskItemInfo.getId(), 1), mDataList.get(1));

        initMagicIndicator();

        mViewPager.setAdapter(adapter);
        // Passing false selects the first tab without a scroll animation.
        mViewPager.setCurrentItem(0, false);
    }

    /**
     * 有刷新标记时刷新各个子页面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Example: after another screen puts this key, returning here refreshes both tabs and then
        // removes the key, so later resumes do nothing until the key is set again.
        if (MemCache.hasKey("k_refresh_companytask")) {
            LogUtil.logi(TAG+"onResume() MemCache.hasKey(KeyConsts.K_REFRESH_COMPANYTASK) start");
            CompanyTaskDetailTab1 companyTaskDetailTab1 = (CompanyTaskDetailTab1) adapter.getItem(0);
            companyTaskDetailTab1.refreshDate();
            MissCallCon missCallAllCon = (MissCallCon) adapter.getItem(1);
            missCallAllCon.refreshData();
            MemCache.remove("k_refresh_companytask");
            LogUtil.logi(TAG+"onResume() MemCache.hasKey(KeyConsts.K_REFRESH_COMPANYTASK) end");
        }
    }

    /**
     * 指示器与viewPager联动
     */
    private void initMagicIndicator() {
        // The indicator is not bound to the ViewPager directly. Clicking a title changes the page,
        // and each page change is forwarded to FragmentContainerHelper, which moves the indicator.
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per tab, two in all.
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours as
                // the selection changes.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_cccccc));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                simplePagerTitleView.setText(mDataList.get(i));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(i));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline a fixed width of 20 dp, whatever the width of
                // the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);// 可附加分割线

        // A plain ColorDrawable has no intrinsic width, so overriding getIntrinsicWidth turns the
        // invisible divider into a 15 dp gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 15);
            }
        });

        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        // Each indicator move takes 300 ms with an overshoot tension of 2.0, so the indicator
        // slightly passes its target before settling.
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Only the selection is forwarded, not scroll offsets, so the indicator animates
                // to the new tab once a page is selected instead of following the swipe.
                fragmentContainerHelper.handlePageSelected(i);
            }
        });
    }

}
