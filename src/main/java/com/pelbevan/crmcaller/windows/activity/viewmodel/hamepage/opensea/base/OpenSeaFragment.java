/*
 * Hosts three tab pages in a ViewPager kept in step with a tab control, and wires the first tab's
 * listener to refresh the second. The tab control picks a page by matching the selected text
 * against the open_sea_three_option strings. Page changes set the control back, so the two stay
 * aligned. refreshDate refreshes the second and third tabs once initViews has filled the list,
 * skipping any tab whose view is not created yet.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.base;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.pelbevan.crmcaller.base.widget.NoScrollViewPager;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.OpenSeaFragmentTab1;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.OpenSeaFragmentTab2;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.OpenSeaFragmentTab3;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.tabbar.TabControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公海: 公海 / 已领取 / 未接通 三个标签页
 */
@Page(anim = CoreAnim.none, name = "公海")
public class OpenSeaFragment extends BaseFragment {
    public static final String TAG = "OpenSeaFragment - ";

    private NoScrollViewPager mViewPager;
    private TabControlView mOption;
    private String[] items;

    private final List<BaseFragment> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_sea_base;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.setLeftVisible(false);
        titleBar.setTitle("公海");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        return titleBar;
    }

    @Override
    protected void initViews() {
        mViewPager = getRootView().findViewById(R.id.vp_container);
        mOption = getRootView().findViewById(R.id.tcv_option);
        items = ResUtils.getStringArray(R.array.open_sea_three_option);

        mOption.setDefaultSelection(0);
        mOption.setOnTabSelectionChangedListener((text, value) -> {
            // Text not found in items leaves the page unchanged; a match's index is the page
            // index, so the string array order must match the order the tabs are added below.
            for (int i = 0; i < items.length; i++) {
                if (TextUtils.equals(text, items[i])) {
                    mViewPager.setCurrentItem(i);
                }
            }
        });

        OpenSeaFragmentTab1 tab1 = new OpenSeaFragmentTab1();
        OpenSeaFragmentTab2 tab2 = new OpenSeaFragmentTab2();
        // 领取后刷新 "已领取"
        tab1.setListener(tab2::refreshData);
        list.add(tab1);
        list.add(tab2);
        list.add(new OpenSeaFragmentTab3());
        mViewPager.setAdapter(new FragmentAdapter<>(getChildFragmentManager(), list));
        // A limit of 3 covers all three pages, so none is destroyed while another is shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mOption.setDefaultSelection(position);
            }
        });
    }

    /**
     * 通话结束后刷新 "已领取" 和 "未接通"
     */
    public void refreshDate() {
        LogUtil.logi(TAG + "refreshDate() 被调用 list.size() = " + list.size());
        MemCache.remove("k_refresh_opensea");
        // The size is 3 only once initViews has run; the casts by index rely on tab2 at position 1
        // and tab3 at position 2.
        if (list.size() == 3) {
            // A null root view means that tab's view is not created yet, so its refresh is
            // skipped.
            if (list.get(1).getRootView() != null) {
                ((OpenSeaFragmentTab2) list.get(1)).refreshData();
            }
            if (list.get(2).getRootView() != null) {
                ((OpenSeaFragmentTab3) list.get(2)).refreshData();
            }
        }
    }
}
