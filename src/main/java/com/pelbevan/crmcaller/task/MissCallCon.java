/*
 * Hosts the missed-call screens of one task as child fragments swapped inside fl_content.
 * initViews reads the task id and type from the arguments and adds a MissedCallTitleFragment when
 * the container is empty. switchFragment hides the current child and adds or shows another.
 * refreshData forwards a reload to whichever child is current. currentFragment is the state all
 * three share.
 */
package com.pelbevan.crmcaller.task;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class MissCallCon extends BaseFragment {
    public static final String TAG = "MissCallCon - ";
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    //当前的Fragment
    Fragment currentFragment;
    private int taskid;
    private int taskType;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_missed_call;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * Puts both values into the arguments, which initViews reads without a null check.
     */
    public static MissCallCon newInstance(int task_id, int type) {
        LogUtil.logi(TAG + "newInstance() 被调用 taskid = " + task_id + ", taskType = " + type);
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", task_id);
        bundle.putInt("task_type", type);
        MissCallCon con = new MissCallCon();
        con.setArguments(bundle);
        return con;
    }

    @Override
    protected void initViews() {
        taskid = getArguments().getInt("task_id");
        taskType = getArguments().getInt("task_type");
        // After recreation the child manager already holds the restored child, so looking it up
        // first avoids stacking a second copy in the container.
        currentFragment = getChildFragmentManager().findFragmentById(R.id.fl_content);
        if (currentFragment == null) {
            currentFragment = MissedCallTitleFragment.newInstance(taskid, taskType);
            LogUtil.logi(TAG + "initViews() taskid = " + taskid + ", taskType = " + taskType + ", currentFragment = " + currentFragment.getClass().getSimpleName());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_content, currentFragment)
                    .commit();
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Requires currentFragment to be set, which initViews does. Children are hidden rather than
     * removed, so each keeps its state, and a fragment that is already added is only shown again.
     */
    public void switchFragment(Fragment fragment) {
        LogUtil.logi(TAG + "switchFragment() 被调用 start currentFragment = " + currentFragment.getClass().getSimpleName() + ", targetFragment = " + fragment.getClass().getSimpleName());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.fl_content, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }
        currentFragment = fragment;
        LogUtil.logi(TAG + "switchFragment() 被调用 end");
    }


    /**
     * A MissedCallTitleFragment reloads through refreshData and a MissedCallFragment through
     * refreshDate. Any other current child is left untouched.
     */
    public void refreshData() {
        LogUtil.logi(TAG + "refreshData() 被调用 currentFragment = " + currentFragment.getClass().getSimpleName());
        if (currentFragment instanceof MissedCallTitleFragment) {
            ((MissedCallTitleFragment) currentFragment).refreshData();
        } else if (currentFragment instanceof MissedCallFragment) {
            ((MissedCallFragment) currentFragment).refreshDate();
        }
    }

}
