/*
 * Builds a page with a title bar and two swipeable tabs, "未拨打" and "未接通", each backed by a child
 * fragment in a ViewPager. initWidget styles the title bar and pushes it below the status bar. It
 * then fills a FragmentAdapter and calls initMagicIndicator4 before attaching that adapter to the
 * pager. The indicator takes its labels and count from mDataList, so that list must stay in step
 * with the fragments added to the adapter. Tapping a title moves the pager, and each page change
 * is passed on to a FragmentContainerHelper so the indicator follows.
 */
package com.pelbevan.crmcaller.mine.marketing;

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
import com.pelbevan.crmcaller.mine.function.CompanyDirectoryTab3;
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

/**
 * 企业名录
 */
@Page(name = "企业名录")
public class CompanyDirectoryFragment extends BaseSubFragment {
    /**
     * Bound by id from the fragment_tab layout; these views can be used only after binding has
     * run.
     */
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private static final String[] CHANNELS = new String[]{"未拨打", "未接通"};
    /**
     * Arrays.asList gives a fixed-size view of CHANNELS. Its size drives getCount, so title i
     * labels the i-th fragment added in initWidget.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected TitleBar initTitle() {
        // No title bar is supplied here; the layout's own titleBar is configured by hand in
        // initWidget.
        return null;
    }

    /**
     * 布局的资源id
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        // This layout must hold the tb_titlebar, magic_indicator and view_pager ids bound above.
        return R.layout.fragment_tab;
    }


    @Override
    protected void initWidget() {

        titleBar.setLeftText(R.string.back);
        // Clearing the drawable leaves only the back text on the left, with no icon beside it.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("企业名录");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToBack();
            }
        }).addAction(new TitleBar.TextAction("领取") {
            @Override
            public void performAction(View view) {
            }
        });

        // Moves the title bar down by the status bar height so it is not drawn under it. The cast
        // only works if the parent gives margin layout params; otherwise it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        // Replaces the left-click listener set above; in both cases a tap pops this page.
        titleBar.setLeftClickListener(v -> popToBack());

        // Uses the child fragment manager so the tab fragments belong to this fragment. Adding
        // order fixes the positions: 0 is CompanyDirectoryFragmentTab1 and 1 is
        // CompanyDirectoryTab3, the same order as CHANNELS.
        FragmentAdapter mfragmodelAdapter = new FragmentAdapter(getChildFragmentManager());
        mfragmodelAdapter.addFragment(new CompanyDirectoryFragmentTab1(), "未拨打");
        mfragmodelAdapter.addFragment(new CompanyDirectoryTab3(), "未接通");


        initMagicIndicator4();
        mViewPager.setAdapter(mfragmodelAdapter);
        // Passing false selects page 0 at once, with no smooth scroll.
        mViewPager.setCurrentItem(0, false);

    }

    private void initMagicIndicator4() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title shifts from color_cccccc to color_333333 as its page becomes selected.
                // The final index is captured so a tap jumps straight to that page.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_cccccc));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of fixed width, here 20dp converted to pixels, instead
                // of matching the title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20));
                linePagerIndicator.setColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set is transparent, and its intrinsic width is 15dp. With
        // SHOW_DIVIDER_MIDDLE it acts as a 15dp gap between titles only, not at either end.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 15);
            }
        });

        // The helper animates the indicator's change of selection over 300 ms, with an overshoot
        // tension of 2.0.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);

        // Only selected positions reach the helper, not scroll offsets. The indicator therefore
        // animates after a page settles instead of tracking the finger.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }
}
