/*
 * Shows bill entries as swipeable month tabs. initWidget styles the title bar and pushes it below
 * the status bar, fills mDataList with fixed BillBean entries, builds one BillFragmentTab per
 * entry, and links a MagicIndicator title strip to the ViewPager before attaching the adapter.
 * mDataList feeds both the pager adapter and the navigator adapter, so both have the same count
 * and order; initData must run before either is built. Tapping a title moves the pager, and page
 * selections flow back to the indicator through a FragmentContainerHelper.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.mine.admin.bean.BillBean;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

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
 * 账单
 */
@Page(name = "账单")
public class BillFragment extends BaseSubFragment {


    /**
     * Bound from R.id.tb_titlebar by BillFragment_ViewBinding; initTitle returns null, and this
     * bar is styled by hand in initWidget.
     */
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    private ViewPager mViewPager;

    /**
     * Index i in this list is both pager page i and indicator title i.
     */
    private List<BillBean> mDataList = new ArrayList<>();

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("账单");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The cast assumes the bar's parent gives it margin layout params; a top margin equal to
        // the status bar height keeps the bar from drawing under the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        // Must fill mDataList before the loop below and before the navigator adapter reads its
        // size.
        initData();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        FragmentAdapter adapter = new FragmentAdapter<>(getChildFragmentManager());
        for (BillBean bean : mDataList) {
            // Each page receives its bean through newInstance's arguments, and the bean's month
            // string becomes the page title.
            adapter.addFragment(BillFragmentTab.newInstance(bean), bean.getMonth());
        }

        // Needs mViewPager already looked up, because it registers a page change listener on it.
        initMagicIndicator4();

        mViewPager.setAdapter(adapter);
        // Starts on index 0, the first entry added by initData, with no scroll animation.
        mViewPager.setCurrentItem(0, false);

    }

    private void initData() {
        // Clearing first keeps a repeated initWidget call from appending a second copy of the
        // entries.
        mDataList.clear();
        // The numeric constructor values are fixed here; in this file only the final string is
        // read, as the tab title.
        mDataList.add(new BillBean(11,22,33,66,"本月"));
        mDataList.add(new BillBean(11,22,33,66,"7月"));
        mDataList.add(new BillBean(11,22,33,66,"6月"));
        mDataList.add(new BillBean(11,22,33,66,"5月"));
        mDataList.add(new BillBean(11,22,33,66,"5月"));
        mDataList.add(new BillBean(11,22,33,66,"5月"));
        mDataList.add(new BillBean(11,22,33,66,"5月"));
        mDataList.add(new BillBean(11,22,33,66,"5月"));
    }

    private void initMagicIndicator4() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // The navigator asks its adapter for the count, one title view per index and the indicator
        // line.
        CommonNavigator mNavigator = new CommonNavigator(getActivity());
        mNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title text blends from the normal color to the selected color as the pages
                // scroll.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.color_cccccc));;
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                simplePagerTitleView.setText(mDataList.get(index).getMonth());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each title selects its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20 dp width instead of the title's
                // width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20));
                linePagerIndicator.setColors(ContextCompat.getColor(getActivity(),R.color.colorAccent));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(mNavigator);
        LinearLayout titleContainer = mNavigator.getTitleContainer();
        // Dividers go only between titles, not at the ends; the ColorDrawable has no color set, so
        // it only adds 15 dp of space through its intrinsic width.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 15);
            }
        });

        // The helper animates the indicator with an overshoot over 300 ms, but only when
        // handlePageSelected is called.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only the final selection is reported, so the indicator animates to the new page
                // instead of following the finger while dragging.
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    protected TitleBar initTitle() {
        // Returns null; the bound titleBar is configured in initWidget instead.
        return null;
    }
}
