/*
 * Shows one traffic task as a header and two swipeable tabs, each a child list fragment built from
 * the task's id. The task arrives as a parcelable argument set by newInstance and is read back in
 * initViews, which fills the header, builds the pager adapter and wires a tab strip to the pager.
 * On resume, a flag in MemCache triggers a refresh of both tabs. Tapping the header asks the
 * parent fragment to switch to the task list.
 */
package com.pelbevan.crmcaller.task;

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
import com.pelbevan.crmcaller.base.widget.combind.TaskHeaderItem;
import com.pelbevan.crmcaller.task.bean.TaskItemInfo;
import com.pelbevan.crmcaller.utils.MemCache;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Registers the fragment as an XPage page with no transition animation.
 */
@Page(name = "流量任务1", anim = CoreAnim.none)
public class TrafficTaskDetailFragment extends BaseFragment {

    /**
     * Prefix put on every log line from this class.
     */
    public static final String TAG = "TrafficTaskDetailFragment - ";
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.header_task)
    TaskHeaderItem headerTask;

    private static final String[] CHANNELS = new String[]{"未拨打", "未接通"};
    /**
     * Fixed-size view over CHANNELS. Its size sets the tab-strip count, so it must stay in step
     * with the two fragments added in initViews.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private FragmentAdapter<BaseFragment> adapter;
    private TaskItemInfo taskItemInfo;


    /**
     * Stores the task under "task_info", the same key initViews reads. A fragment made with the
     * no-arg constructor has no arguments, so taskItemInfo stays null.
     */
    public static TrafficTaskDetailFragment newInstance(TaskItemInfo taskItemInfo) {
        LogUtil.logi(TAG + "newInstance() 被调用 taskItemInfo = " + taskItemInfo);
        Bundle bundle = new Bundle();
        bundle.putParcelable("task_info", taskItemInfo);
        TrafficTaskDetailFragment trafficTaskDetailFragment = new TrafficTaskDetailFragment();
        trafficTaskDetailFragment.setArguments(bundle);
        return trafficTaskDetailFragment;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.setLeftVisible(false);
        titleBar.setTitle(R.string.tab2);
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_traffic_detail;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            taskItemInfo = getArguments().getParcelable("task_info");
        }
        LogUtil.logi(TAG + "initViews() taskItemInfo = " + taskItemInfo);
        headerTask.setLeftText(taskItemInfo.getTask_name());
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        // Create time is in seconds and Date wants milliseconds: a value of 1 becomes 1000 ms. The
        // L suffix makes the product a long, so large second counts do not wrap as int.
        String time = format.format(new Date(taskItemInfo.getCreate_time() * 1000L));
        headerTask.setRightText(time);
        adapter = new FragmentAdapter<>(getChildFragmentManager());
        // Page order here fixes the indexes onResume casts: index 0 is TrafficTaskDetailTab1 and
        // index 1 is MissCallCon.
        adapter.addFragment(TrafficTaskDetailTab1.newInstance(taskItemInfo.getId(),taskItemInfo.getShow_status()), "未拨打");
        adapter.addFragment(MissCallCon.newInstance(taskItemInfo.getId(),0), "未接通");
        initMagicIndicator();
        mViewPager.setAdapter(adapter);
        // Passing false jumps to the first page without a scroll animation.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void initListeners() {
        // Assumes this fragment is hosted inside a TrafficTask. Any other parent makes the cast
        // throw ClassCastException on click.
        headerTask.setOnClickListener(view ->
                ((TrafficTask) getParentFragment()).switchFragment(new TrafficTaskFragment()));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Treats the key as a one-shot flag: both tabs reload their data, and the key is then
        // removed so later resumes skip the refresh until it is set again.
        if(MemCache.hasKey("k_refresh_traffictask")){
            LogUtil.logi(TAG+"onResume() MemCache.hasKey(KeyConsts.K_REFRESH_TRAFFICTASK) start");
            ((TrafficTaskDetailTab1) adapter.getItem(0)).refreshData();
            ((MissCallCon) adapter.getItem(1)).refreshData();
            MemCache.remove("k_refresh_traffictask");
            LogUtil.logi(TAG+"onResume() MemCache.hasKey(KeyConsts.K_REFRESH_TRAFFICTASK) end");
        }

    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Unselected titles use the light grey and the selected title the dark one. The
                // view blends between them as the page moves.
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_cccccc));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Selecting a page here also fires onPageSelected below, so the indicator follows
                // taps as well as swipes.
                colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline a fixed 20 dp wide, whatever the title's
                // length.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A plain ColorDrawable reports no intrinsic width, so overriding it gives LinearLayout a
        // 15 dp gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 15);
            }
        });
        // The helper animates the indicator to a new position over 300 ms with overshoot. It is
        // only fed selection events, not scroll offsets.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }
}
