/*
 * Builds a screen with a back-capable title bar, a tab strip and a ViewPager holding a
 * WriteLogFragment page and a SubmitedFragment page. initWidget styles the layout's own title bar,
 * moves it below the status bar, fills a FragmentAdapter with the two pages, then calls
 * initMagicIndicator4 before attaching the adapter. The indicator and pager are kept in step both
 * ways: a tab click sets the pager's current item, and each page selection is forwarded to a
 * FragmentContainerHelper that animates the indicator. Tab titles come from mDataList while pages
 * come from the adapter, so both must list the same entries in the same order.
 */
package com.pelbevan.crmcaller.mine.function;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.xuexiang.xpage.annotation.Page;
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

@Page(name="工作日志")
public class WorkLogFragment extends BaseSubFragment {

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Tab i shows entry i of this array and selects pager page i, so its order must match the
     * addFragment calls in initWidget.
     */
    private final static String[] CHANNELS = new String[]{"写日志", "已提交"};

    /**
     * Fixed-size list view over CHANNELS; the navigator adapter reads its size for the tab count
     * and its entries for the titles.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected TitleBar initTitle() {
        // Returns no title bar, so the title bar bound from the layout is configured by hand in
        // initWidget instead.
        return null;
    }

    @Override
    protected void initWidget() {

        titleBar.setLeftText(R.string.back);
        // Removing the left icon leaves only the back text as the left action.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("工作日志");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));

        // The cast requires the title bar's parent to give it margin layout params; a top margin
        // equal to the status bar height keeps the bar from sitting under the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToBack();
            }
        });

        // The child fragment manager is used because the two pages are nested inside this
        // fragment.
        FragmentAdapter<Fragment> materialTabAdapter = new FragmentAdapter<>(getChildFragmentManager());
        materialTabAdapter.addFragment(new WriteLogFragment(), "写日志");
        materialTabAdapter.addFragment(new SubmitedFragment(), "已提交");

        // Building the navigator first registers its page-change listener before the adapter is
        // attached; setCurrentItem with false then shows the first page without a scroll
        // animation.
        initMagicIndicator4();
        mViewPager.setAdapter(materialTabAdapter);
        mViewPager.setCurrentItem(0, false);
    }

    private void initMagicIndicator4() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Two tabs, one per CHANNELS entry.
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title view blends between the normal and selected colours according to how
                // far the indicator has moved toward its tab.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_cccccc));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each listener selects its own page; the resulting
                        // onPageSelected then moves the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 20dp width set below instead of
                // stretching to the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, so two tabs get a single gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // LinearLayout sizes a vertical divider from the drawable's intrinsic width, so overriding
        // it yields a 15dp gap between the titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 15);
            }
        });

        // The helper animates the indicator over 300 ms; an overshoot tension of 2.0 makes it pass
        // the target tab and spring back.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only selections are forwarded, not scroll offsets, so the indicator jumps with
                // an animation once a page is chosen rather than following the drag.
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }
}
