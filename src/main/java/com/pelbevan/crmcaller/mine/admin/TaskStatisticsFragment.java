/*
 * Hosts two tabs that swap CompanyTaskFragment children inside fl_content: 流量任务 uses argument 1
 * and 公司任务 argument 0. initWidget styles the title bar, offsetting it by the status bar height,
 * wires the tab listener, then adds the default child or adopts one already in the container.
 * switchFragment hides the visible child, adds or shows the target and records it in
 * currentFragment, logging before and after.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.tabbar.TabControlView;

/** Tab 控件切换任务统计页面 */
@Page(name = "任务统计")
public class TaskStatisticsFragment extends BaseSubFragment {
    
    public static final String TAG = "TaskStatisticsFragment - ";
    @BindView(R.id.tab_option)
    TabControlView mTabControlView;
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    
    /**
     * Argument 1 matches the 流量任务 tab, and it must not be null because switchFragment reads its
     * class for the log before any check.
     */
    private Fragment currentFragment = CompanyTaskFragment.newInstance(1);   // 默认当前显示流量任务
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_statistics;
    }
    
    @Override
    protected TitleBar initTitle() {
        return null;
    }
    
    @Override
    protected void initWidget() {
        titleBar.setLeftText( R.string.back );
        titleBar.setLeftImageDrawable( null );
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor( ResUtils.getColor( R.color.common_background ) );
        titleBar.setTitle( "统计信息" );
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = ( ViewGroup.MarginLayoutParams ) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight( mActivity);
        titleBar.setLayoutParams( layoutParams );
        titleBar.setLeftClickListener( (view) -> {
            popToBack();
        } );

        initTabControlView();
        // Adopting a child that is already in fl_content keeps a second default fragment from
        // being added over it.
        if (getChildFragmentManager().findFragmentById( R.id.fl_content ) != null) {
            currentFragment = getChildFragmentManager().findFragmentById( R.id.fl_content );
        } else {
            getChildFragmentManager().beginTransaction().add( R.id.fl_content, currentFragment ).commit();
        }
    }
    
    /** 初始化 tab 控件 */
    private void initTabControlView() {
        // Only the two labels are handled; any other title is logged and leaves the current child
        // in place.
        mTabControlView.setOnTabSelectionChangedListener( ( title, newTitle ) -> {
            LogUtil.logi( TAG + "initTabControlView() Tab 切换 title = " + title );

            if (TextUtils.equals( title, "流量任务" )) {
                switchFragment( CompanyTaskFragment.newInstance( 1 ) );
            } else if (TextUtils.equals( title, "公司任务" )) {
                switchFragment( CompanyTaskFragment.newInstance( 0 ) );
            }

        } );
    }
    
    /** 切换Fragment */
    private void switchFragment( Fragment targetFragment ) {
        LogUtil.logi( TAG + "switchFragment() 被调用 start currentFragment = " + currentFragment.getClass().getSimpleName() +
                "targetFragment = " + targetFragment.getClass().getSimpleName() );

        // Each tab tap passes a new instance, so this returns early only when the same object is
        // passed again.
        if (currentFragment == targetFragment) {
            return;
        }
        
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hidden children stay attached to the child manager; only a target not yet added goes
        // through add().
        if (!targetFragment.isAdded()) {
            transaction.hide( currentFragment ).add( R.id.fl_content, targetFragment ).commit();
        } else {
            transaction.hide( currentFragment ).show( targetFragment ).commit();
        }
        currentFragment = targetFragment;

        LogUtil.logi( TAG + "switchFragment() 被调用 end currentFragment = " + currentFragment.getClass().getSimpleName() );
    }
}
