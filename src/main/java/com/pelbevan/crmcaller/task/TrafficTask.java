/*
 * Shows one child fragment at a time in the fl_content container of this fragment's layout.
 * initViews puts a TrafficTaskFragment there unless the container already holds a child.
 * switchFragment swaps the tracked child for a target. The currentFragment field has to match what
 * the container holds.
 */
package com.pelbevan.crmcaller.task;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 流量任务页面
 */
public class TrafficTask extends BaseFragment {

    public static final String TAG = "TrafficTask - ";
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    /**
     * This is the child now in fl_content. switchFragment dereferences it, so initViews must run
     * before any switch.
     */
    Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_missed_call;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        LogUtil.logi(TAG + "initViews() 被调用 start currentFragment = " + currentFragment);
        // Checking the container first keeps a child restored by the child fragment manager from
        // getting a second one stacked on top of it.
        currentFragment = getChildFragmentManager().findFragmentById(R.id.fl_content);
        if (currentFragment == null) {
            currentFragment = new TrafficTaskFragment();        // 默认展示第一个Fragment
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, currentFragment).commit();
        }
        LogUtil.logi(TAG + "initViews() end currentFragment = " + currentFragment);
    }


    /**
     * 切换Fragment
     */
    public void switchFragment(Fragment targetFragment) {
        LogUtil.logi(TAG + "switchFragment() 被调用 start currentFragment = "
                + currentFragment.getClass().getSimpleName() + ", targetFragment = "
                + targetFragment.getClass().getSimpleName());

        // Remove and add happen in a single transaction. commitAllowingStateLoss still commits
        // after the state is saved, but the swap can then be lost on restore.
        getChildFragmentManager()
                .beginTransaction()
                .remove(currentFragment)
                .add(R.id.fl_content, targetFragment)
                .commitAllowingStateLoss();

        // The field is set right away, even though the transaction itself runs asynchronously.
        currentFragment = targetFragment;
        LogUtil.logi(TAG + "switchFragment() end currentFragment = " + currentFragment.getClass().getSimpleName());
    }

    @Override
    protected void initListeners() {

    }
}
