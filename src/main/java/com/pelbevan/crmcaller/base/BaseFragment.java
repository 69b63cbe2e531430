/*
 * Base for XPage fragments. initPage builds the title bar, then views, then listeners, and the
 * title bar is inserted into the root view with a back click that pops the page. The open helpers
 * build PageOption variants that combine a new activity, slide animation, Bundle, request code, or
 * an object serialized to a JSON string under a key. Lifecycle callbacks are logged with the page
 * name, and onResume and onPause report page start and end to Umeng analytics.
 */
package com.pelbevan.crmcaller.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.mylog.LogUtil;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xutil.net.JsonUtil;

/**
 * 基类fragment
 *
 */
public abstract class BaseFragment extends XPageFragment {

    @Override
    protected void initPage() {
        // The title is built first so the bar sits at child index 0 of the root, which
        // onConfigurationChanged depends on.
        initTitle();
        initViews();
        initListeners();
    }

    /**
     * 初始化titlebar,动态的方式加入，实现沉浸式状态栏
     *
     */
    protected TitleBar initTitle() {
        // The root view is cast to ViewGroup, so a page whose root is a plain View fails here
        // unless it overrides initTitle.
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> popToBack());
    }

    /**
     * 注册监听事件
     */
    @Override
    protected void initListeners() {

    }

    /**
     * 打开新的页面
     */
    public <T extends XPageFragment> Fragment openNewPage(Class<T> pageClass, Bundle bundle) {
        // New activity with a Bundle and the default animation, unlike the Slide variants.
        return new PageOption(pageClass).setNewActivity(true).setBundle(bundle).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPageSlide(Class<T> pageClass) {
        return new PageOption(pageClass).setAnim(CoreAnim.slide).setNewActivity(true).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPageSlide(Class<T> pageClass, Bundle bundle) {
        return new PageOption(pageClass).setAnim(CoreAnim.slide).setNewActivity(true).setBundle(bundle).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPageForResult(Class<T> pageClass, int code) {
        // The request code is set so the result comes back to this fragment; no Bundle is passed.
        return new PageOption(pageClass).setAnim(CoreAnim.slide).setNewActivity(true).setRequestCode(code).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPageForResultWithData(Class<T> pageClass, Bundle bundle, int code) {
        return new PageOption(pageClass).setNewActivity(true).setBundle(bundle).setRequestCode(code).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPageSlide(Class<T> pageClass, String key, Object value) {
        // The value travels as its JSON text, so the target page must read the same key and parse
        // it back into the expected type.
        return new PageOption(pageClass).setAnim(CoreAnim.slide).setNewActivity(true).putString(key, JsonUtil.toJson(value)).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPageSlideForResult(Class<T> pageClass, String key, Object value, int code) {
        return new PageOption(pageClass).setAnim(CoreAnim.slide).setNewActivity(true).putString(key, JsonUtil.toJson(value)).setRequestCode(code).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPageSlideDisableHtmlEscaping(Class<T> pageClass, String key, Object value) {
        String jsonStr = new GsonBuilder().disableHtmlEscaping().create().toJson(value);

        return new PageOption(pageClass).setAnim(CoreAnim.slide).setNewActivity(true).putString(key, jsonStr).open(this);
    }

    public Fragment openNewPage(String pageName) {
        // Resolves the page by its registered name instead of by class.
        return new PageOption(pageName).setAnim(CoreAnim.slide).setNewActivity(true).open(this);
    }

    public <T extends XPageFragment> Fragment openNewPage(Class<T> pageClass, String key, Object value) {
        return new PageOption(pageClass).setNewActivity(true).putString(key, JsonUtil.toJson(value)).open(this);
    }

    /**
     * 页面跳转携带数据返回
     *
     */
    public <T extends XPageFragment> Fragment openPageForResult(Class<T> pageClass, String key, Object value, int requestCode) {
        // No setNewActivity, so the page opens inside the current activity with a result request
        // code.
        return new PageOption(pageClass).setRequestCode(requestCode).putString(key, JsonUtil.toJson(value)).open(this);
    }


    @Override
    public void onDestroyView() {
        LogUtil.logi(getClass().getSimpleName() +" onDestroyView() 被调用 getPageName() = " + getPageName());
        // Called before super.onDestroyView, while the context is still available.
        KeyboardUtils.fixSoftInputLeaks(getContext());
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup viewGroup = (ViewGroup) getRootView();
        // Only a bar at index 0 is replaced. The old bar is removed and initTitle adds a new one
        // that fits the new configuration, such as a rotated screen.
        if (viewGroup.getChildAt(0) instanceof TitleBar) {
            viewGroup.removeViewAt(0);
            initTitle();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtil.logi(getClass().getSimpleName() +" onAttach() 被调用 getPageName() = " + getPageName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logi(getClass().getSimpleName() +" onCreate() 被调用 getPageName() = " + getPageName());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logi(getClass().getSimpleName() +" onStart() 被调用 getPageName() = " + getPageName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logi(getClass().getSimpleName() +" onCreateView() 被调用 getPageName() = " + getPageName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.logi(getClass().getSimpleName() +" onViewCreated() 被调用 getPageName() =  " + getPageName() + ", view = " + view);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logi(getClass().getSimpleName() +" onResume() 被调用 getPageName() = " + getPageName());
        //在需要上报的每个fragment的onResume()中调用
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logi(getClass().getSimpleName() +" onPause() 被调用 getPageName() = " + getPageName());
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logi(getClass().getSimpleName() +" onStop() 被调用 getPageName() = " + getPageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logi(getClass().getSimpleName() +" onDestroy() 被调用 getPageName() = " + getPageName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logi(getClass().getSimpleName() +" onDetach() 被调用 getPageName() = " + getPageName());

    }
}
