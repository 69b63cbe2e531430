/*
 * Base for fragments without a title bar. initTitle returns null, and initViews tints a
 * translucent status bar, grey background by default or white, before handing over to the
 * subclass's initWidget.
 */
package com.pelbevan.crmcaller.base;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 基类fragment
 *
 */
public abstract class BaseSubFragment extends BaseFragment {

    @Override
    protected void initViews() {
        // The color is chosen by isTranslucentWhite: false, the default, uses common_background
        // and true uses white.
        if (!isTranslucentWhite()) {
            StatusBarUtils.translucent(mActivity, ResUtils.getColor(R.color.common_background));

        } else {
            StatusBarUtils.translucent(mActivity, ResUtils.getColor(R.color.white));

        }
        initWidget();
    }

    /**
     * 初始化组件
     */
    protected abstract void initWidget();

    @Override
    protected TitleBar initTitle() {
        // With no bar inserted, onConfigurationChanged finds no TitleBar at index 0 and rebuilds
        // nothing.
        return null;
    }

    /**
     *  true 白色    false：灰色背景
     */
    protected boolean isTranslucentWhite() {
        return false;
    }

    /**
     * 是否需要根据动态状态栏颜色变化
     *
     */
    protected boolean isChangeStatusBar() {
        return true;
    }


}
