/*
 * Hosts one child fragment at a time in fl_content, starting with OpenSeaTab3TitleFragment.
 * switchFragment replaces the current child and records it in currentFragment. Each time this
 * fragment resumes, it forwards refreshData to the child when that child is the title fragment.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class OpenSeaFragmentTab3 extends BaseFragment {

    public static final String TAG = "OpenSeaFragmentTab3 - ";

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    Fragment currentFragment;

    @Override
    protected void initViews() {
        // If the manager already holds a child in the container, as it can after recreation, that
        // child is reused instead of adding a second one.
        currentFragment = getChildFragmentManager().findFragmentById(R.id.fl_content);
        if (currentFragment == null) {
            currentFragment = new OpenSeaTab3TitleFragment();
            LogUtil.logi(TAG+"initViews() currentFragment = " + currentFragment.getClass().getSimpleName());
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, currentFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The child is refreshed on every resume, not only the first.
        refreshData();
    }

    public void refreshData(){
        LogUtil.logi(TAG+"refreshData() currentFragment = "+currentFragment.getClass().getSimpleName());
        // Any other kind of child is left alone.
        if (currentFragment instanceof OpenSeaTab3TitleFragment){
            ((OpenSeaTab3TitleFragment)currentFragment).refreshData();
        }
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initListeners() {

    }

    public void switchFragment(Fragment fragment) {

        LogUtil.logi(TAG+"switchFragment() currentFragment = "+currentFragment.getClass().getSimpleName()+", targetFragment = "+fragment.getClass().getSimpleName());
        // Removal and addition happen in one transaction. commitAllowingStateLoss avoids an
        // exception after state has been saved, but then the change may not survive recreation.
        // currentFragment is updated right away, even though the transaction runs later.
        getChildFragmentManager().beginTransaction().remove(currentFragment).add(R.id.fl_content, fragment).commitAllowingStateLoss();
        currentFragment = fragment;
        LogUtil.logi(TAG+"switchFragment() end currentFragment = "+currentFragment.getClass().getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_missed_call;
    }
}
