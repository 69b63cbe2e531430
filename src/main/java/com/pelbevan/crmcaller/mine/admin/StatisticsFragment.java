/*
 * Hosts a tab bar that swaps statistics children inside fl_content. 今日 and 昨日 map to
 * DayStatisticsFragment with argument 0 or 1, and 近7天 and 近30天 map to WeekStatisticsFragment with
 * 0 or 1. initWidget styles the title bar, wires the tab listener, attaches or adopts the first
 * child, then registers with EventBus; onDestroy unregisters. A sticky Event with code 100 to 103
 * lets another screen preselect a tab, and switchFragment keeps currentFragment pointing at the
 * visible child.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.tabbar.TabControlView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Tab 控件切换统计页面 */
@Page(name = "统计")
public class StatisticsFragment extends BaseSubFragment {
    
    @BindView(R.id.tab_option)
    TabControlView mTabControlView;
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    
    private String[] items;
    /**
     * Built with the fragment so initWidget has a child to add when fl_content is empty.
     */
    private Fragment currentFragment = DayStatisticsFragment.newInstance(0);   // 默认当前显示今日统计
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }
    
    // 接收消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {
        // Being sticky, an event posted before register() in initWidget is still delivered once
        // registration happens; codes other than 100 to 103 select nothing.
        switch (event.getCode()) {
            case 100: // 选中今日统计
                mTabControlView.setSelection( "今日" );
                break;
            case 101: // 选中昨日统计
                mTabControlView.setSelection( "昨日" );
                break;
            case 102: // 选中近7天统计
                mTabControlView.setSelection( "近7天" );
                break;
            case 103: // 选中近30天统计
                mTabControlView.setSelection( "近30天" );
                break;
        }

        // Removing the sticky event, matched or not, stops the bus from delivering it again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent( event );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabcontrolview;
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
        // The cast needs margin-type layout params from the parent; a top margin of the status bar
        // height keeps the title bar below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = ( ViewGroup.MarginLayoutParams ) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight( mActivity);
        titleBar.setLayoutParams( layoutParams );
        titleBar.setLeftClickListener( (view) -> {
            popToBack();
        } );

        initTabControlView();
        // A child already in fl_content is adopted as current, so a second default child is not
        // stacked on top of it.
        if (getChildFragmentManager().findFragmentById( R.id.fl_content ) != null) {
            currentFragment = getChildFragmentManager().findFragmentById( R.id.fl_content );
        } else {
            getChildFragmentManager().beginTransaction().add( R.id.fl_content, currentFragment ).commit();
        }
        // EventBus throws on a second register of the same subscriber, so a repeated initWidget
        // call must check first.
        if (!EventBus.getDefault().isRegistered( this )) {
            EventBus.getDefault().register( this );
        }
    }
    
    /** 初始化 tab 控件 */
    private void initTabControlView() {
        // The first title the listener passes is compared with the four labels, and each match
        // builds a new child instance.
        mTabControlView.setOnTabSelectionChangedListener( ( title, newTitle ) -> {
            if (TextUtils.equals( title, "今日" )) {
                switchFragment( DayStatisticsFragment.newInstance( 0 ) );
            } else if (TextUtils.equals( title, "昨日" )) {
                switchFragment( DayStatisticsFragment.newInstance( 1 ) );
            } else if (TextUtils.equals( title, "近7天" )) {
                switchFragment( WeekStatisticsFragment.newInstance( 0 ) );
            } else if (TextUtils.equals( title, "近30天" )) {
                switchFragment( WeekStatisticsFragment.newInstance( 1 ) );
            }
        } );
    }
    
    /** 切换Fragment */
    private void switchFragment( Fragment targetFragment ) {
        // Only the very same object returns early; a new instance from the tab listener always
        // goes on to the transaction.
        if (currentFragment == targetFragment) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The previous child is hidden, not removed, so it stays in the child manager; an
        // unattached target is added, an attached one shown.
        if (!targetFragment.isAdded()) {
            transaction.hide( currentFragment ).add( R.id.fl_content, targetFragment ).commit();
        } else {
            transaction.hide( currentFragment ).show( targetFragment ).commit();
        }
        currentFragment = targetFragment;
    }
}
