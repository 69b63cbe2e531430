/*
 * Shows an update-check screen: initWidget styles the bound title bar, pushes it below the status
 * bar and fills the version text with the app's version name. Tapping the bound button asks Beta
 * to check for an app upgrade. The title bar and text view fields are filled by
 * CheckUpdateFragment_ViewBinding, so they are null until that binding has run.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.tencent.bugly.beta.Beta;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.AppUtils;

/**
 * 检查更新
 */

@Page(name = "检查更新", anim = CoreAnim.none)
public class CheckUpdateFragment extends BaseSubFragment {
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.tv_version)
    TextView version;

    @Override
    protected TitleBar initTitle() {
        // Returns null, so no title bar is supplied here; the TitleBar from the layout is
        // configured by hand in initWidget instead.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_update;
    }

    @Override
    protected void initWidget() {
        //设置标题栏
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));

        //设置标题背景
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));

        //设置标题
        titleBar.setTitle("检查更新");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        //添加状态栏上边距
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Setting the top margin to the status bar height keeps the bar from being drawn under it;
        // the cast needs the parent layout to give margin layout params.
        margin.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(margin);
        //左边标题栏点击事件
        titleBar.setLeftClickListener(view -> popToBack());

        //获取应用版本号
        String versionInfo = "悦客呼 2.0\r\n版本号: " + AppUtils.getAppVersionName();
        version.setText(versionInfo);
    }

    @OnClick({R.id.btn_visit_official_website})
    public void onCheckUpdate() {
        // Called through the debouncing click listener that the binding class attaches.
        Beta.checkAppUpgrade();
    }

    @Override
    protected void initListeners() {

    }
}
