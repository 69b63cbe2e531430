/*
 * Hosts a home page in which a three-option tab control and a non-swiping view pager holding
 * caller, client and tip fragments keep each other in step. Picking a tab maps its text to an
 * index in a string array and moves the pager. A page change pushes the index back into the tab
 * control. The list order (caller 0, client 1, tip 2) is state shared by setClient, setRemind,
 * refreshData and the page listener. initViews fills that list and sets the adapter, so it must
 * run before the other calls.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.base;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.widget.NoScrollViewPager;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.CallerFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.ClientFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.TipFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.tabbar.TabControlView;

import java.util.ArrayList;
import java.util.List;

@Page(anim = CoreAnim.none, name = "Home")
public class HomeFragment extends BaseFragment {
    public static final String TAG = "HomeFragment - ";

    @BindView(R.id.vp_container)
    NoScrollViewPager mViewPager;

    @BindView(R.id.tcv_option)
    TabControlView mOption;

    private String[] items;

    private List<BaseFragment> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected TitleBar initTitle() {
        TitleBar titleBar = super.initTitle();
        titleBar.setLeftVisible(false);
        titleBar.setTitle(R.string.label_name);
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        return titleBar;
    }

    /**
     * Index 1 matches the ClientFragment's place in the list.
     */
    public void setClient() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * Index 2 matches the TipFragment's place in the list.
     */
    public void setRemind() {
        mViewPager.setCurrentItem(2);
    }

    @Override
    protected void initViews() {
        // These strings must equal the tab texts, in the same order as the pages in the list.
        items = ResUtils.getStringArray(R.array.home_three_option);

        try {
            // Any exception from the initial selection is only printed, and setup goes on.
            mOption.setDefaultSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOption.setOnTabSelectionChangedListener((text, value) -> {
            // This falls back to 0 when no item matches. For example, an unknown text "X" opens
            // the caller page.
            int index = 0;
            // There is no break, so if two items share the same text, the later index wins.
            for (int i = 0; i < items.length; i++) {
                if (TextUtils.equals(text, items[i])) {
                    index = i;
                }
            }
            mViewPager.setCurrentItem(index);
        });

        list.add(new CallerFragment());
        list.add(new ClientFragment());
        list.add(new TipFragment());
        mViewPager.setAdapter(new FragmentAdapter<>(getChildFragmentManager(), list));
        // There are only three pages, so a limit of 3 keeps every fragment alive off screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving the caller page hides its keyboard. The cast depends on index 0 holding
                // a CallerFragment.
                if (position != 0) {
                    ((CallerFragment) list.get(0)).packupKeyboard();
                }

                try {
                    // Syncs the tab to the page. A failure is logged with its position and does
                    // not stop paging.
                    mOption.setDefaultSelection(position);
                } catch (Exception e) {
                    LogUtil.loge(TAG + "mOption.setDefaultSelection() 发生异常 position = " + position
                    + ", e = " + e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initListeners() {

    }

    public void refreshData() {
        // The list is never null, but it stays empty until initViews runs, so the size check skips
        // the refresh before setup.
        if (list != null && list.size() > 0 && list.get(0) != null) {
            ((CallerFragment) list.get(0)).refresh();
        }
    }
}
