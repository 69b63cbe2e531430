/*
 * Hosts a single child fragment in the fl_content frame, starting with a CompanyTaskFragment that
 * callers can later replace through switchFragment. The currentFragment field tracks the child now
 * shown, so each switch knows what to remove.
 */
package com.pelbevan.crmcaller.task;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class CompanyTask extends BaseFragment {

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_missed_call;
    }

    @Override
    protected void initViews() {
        // Reusing a child the manager restored after recreation keeps a second CompanyTaskFragment
        // from being stacked in the frame.
        currentFragment = getChildFragmentManager().findFragmentById(R.id.fl_content);
        if (currentFragment == null) {
            currentFragment = new CompanyTaskFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_content, currentFragment)
                    .commitAllowingStateLoss();
        }

    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initListeners() {

    }

    public void switchFragment(Fragment targetFragment){
        getChildFragmentManager().beginTransaction()
                .remove(currentFragment)
                .add(R.id.fl_content, targetFragment)
                .commitAllowingStateLoss();
        // Updated so the next switch removes this target rather than the old child.
        currentFragment = targetFragment;
    }

}
