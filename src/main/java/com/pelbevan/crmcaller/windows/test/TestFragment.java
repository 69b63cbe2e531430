/*
 * A debug page that styles its title bar and fills one TextView with version, device, OS and
 * cached account details. initWidget does all the work. It looks views up through getRootView(),
 * so it depends on fragment_test containing tb_titlebar and tv_info.
 */
package com.pelbevan.crmcaller.windows.test;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbevan.crmcaller.BuildConfig;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 调试页面: 显示版本、设备和当前账号的信息
 */
@Page(name = "测试", anim = CoreAnim.none)
public class TestFragment extends BaseSubFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initWidget() {
        TitleBar titleBar = getRootView().findViewById(R.id.tb_titlebar);
        titleBar.setLeftText(R.string.back);
        // Removing the left image leaves the back text as the only left control.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("测试");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The cast requires the title bar's parent to use margin layout params. Setting the top
        // margin to the status bar height keeps the bar below it, so a 72 px status bar gives a 72
        // px margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        StringBuilder info = new StringBuilder();
        // A version name 1.2.0 with code 12 gives the line "版本: 1.2.0 (12)".
        info.append("版本: ").append(BuildConfig.VERSION_NAME).append(" (").append(BuildConfig.VERSION_CODE).append(")\n");
        info.append("设备: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        info.append("系统: Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        // The account comes from the local cache, not the server. When nothing is cached, one
        // "未登录" line takes the place of all three account lines.
        User user = SpCacheUtils.getUserCache();
        if (user != null) {
            info.append("账号: ").append(user.getMobile()).append(" (id ").append(user.getId()).append(")\n");
            info.append("呼叫方式: ").append(user.getCall_type()).append('\n');
            info.append("SIP: ").append(user.getTelUser()).append(" @ ").append(user.getSip_host()).append('\n');
        } else {
            info.append("账号: 未登录\n");
        }
        ((TextView) getRootView().findViewById(R.id.tv_info)).setText(info);
    }
}
