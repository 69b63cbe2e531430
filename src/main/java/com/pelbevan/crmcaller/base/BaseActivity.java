/*
 * Base activity for XPage host screens. It wraps the context for font handling, applies the XUI
 * theme, binds ButterKnife views and hides the navigation bar, and it logs each lifecycle callback
 * with the subclass name. The page helpers wrap a fragment class in a CoreSwitchBean to show it in
 * this activity or in a new one. EventBus is used only when a subclass overrides
 * isRegisterEventBus; received Events are then forwarded to overridable hooks.
 */
package com.pelbevan.crmcaller.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xui.XUI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 基类activity
 */
public class BaseActivity extends XPageActivity {

    //ButterKnife
    Unbinder mUnbinder;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap has to happen here, before any view is inflated, for the wrapped context to
        // affect those views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        LogUtil.logi(getClass().getSimpleName() +" attachBaseContext() 被调用");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before the window and views
        // are created.
        XUI.initTheme(this);
        super.onCreate(savedInstanceState);
        LogUtil.logi(getClass().getSimpleName() +" onCreate() 被调用");
        // The Unbinder is kept so onRelease can clear the bound views later.
        mUnbinder = ButterKnife.bind(this);
        // onDestroy tests the same flag before unregistering, so a subclass must return the same
        // value for the whole lifetime or the register and unregister calls stop pairing up.
        if (isRegisterEventBus()){
            EventBus.getDefault().register(this);
        }

        final View decorView = getWindow().getDecorView();
        // The flags are reset to 0 before navigation is hidden; without an immersive flag, Android
        // shows the bar again on the next user touch.
        decorView.setSystemUiVisibility(0);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logi(getClass().getSimpleName() +" onStart() 被调用");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logi(getClass().getSimpleName() +" onRestart() 被调用");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logi(getClass().getSimpleName() +" onResume() 被调用");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logi(getClass().getSimpleName() +" onPause() 被调用");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logi(getClass().getSimpleName() +" onStop() 被调用");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logi(getClass().getSimpleName() +" onNewIntent() 被调用");
    }

    /**
     * 打开新的页面
     *
     * @param pageClass     界面的类
     * @param isRootPage 是否需要作为启动页
     */
    public <T extends XPageFragment> T openPage(Class<T> pageClass, boolean isRootPage) {
        // The flag goes into setAddToBackStack, so true keeps the page on the back stack; the cast
        // to T is unchecked.
        return (T) openPage(new CoreSwitchBean(pageClass).setAddToBackStack(isRootPage));
    }

    public <T extends XPageFragment> T openNewPage(Class<T> pageClass) {
        // setNewActivity(true) hosts the page in a new activity instead of this one.
        return (T) openPage(new CoreSwitchBean(pageClass).setNewActivity(true));
    }

    public <T extends XPageFragment> T openNewPage(Class<T> pageClass, Bundle bundle) {
        return (T) openPage(new CoreSwitchBean(pageClass).setBundle(bundle).setNewActivity(true));
    }

    public <T extends XPageFragment> T switchPage(Class<T> pageClass) {
        // Shows the page in this activity without adding it to the back stack.
        return openPage(pageClass, false);
    }

    @Override
    protected void onRelease() {
        // The reference is nulled in finally because a generated unbind throws
        // IllegalStateException when called twice; this keeps a repeated onRelease harmless.
        if (mUnbinder != null) {
            try {
                mUnbinder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mUnbinder = null;
            }
        }
        super.onRelease();
    }

    @Override
    protected void onDestroy() {
        //退出的时候，解绑EventBus
        if (isRegisterEventBus()){
            // Unregistering before super.onDestroy stops events from reaching an activity that is
            // being torn down.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        LogUtil.logi(getClass().getSimpleName() +" onDestroy() 被调用");
    }

    //是否注册EventBus事件机制
    protected boolean isRegisterEventBus() {
        // Default false: subclasses opt in, and only then are the @Subscribe methods below active.
        return false;
    }
    //接收到 一般EventBus处理事件消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNomalEvent(Event event) {
        LogUtil.logi(getClass().getSimpleName() +" - onNomalEvent() 被调用 event = " + event);
        // Null events are dropped so receiveEvent implementations need no null check.
        if (null != event) {
            receiveEvent(event);
        }
    }

    //一般的接收消息处理
    protected void receiveEvent(Event event) {
    }

    //接收到 黏性EventBus处理事件消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(Event event) {
        // Both subscriber methods take Event, so EventBus delivers each posted Event to both
        // hooks; sticky = true only adds delivery of the last sticky Event at registration time.
        LogUtil.logi(getClass().getSimpleName() +" - onStickyEvent() 被调用 event = " + event);
        if (null != event) {
            receiveStickyEvent(event);
        }
    }

    //黏性的接收消息处理
    protected void receiveStickyEvent(Event event) {
    }
}
