/*
 * Fragment page for the app's about screen, built from a layout that has its own title bar and a
 * website button. initWidget styles that title bar, pushes it below the status bar and makes its
 * left text pop the page. initListeners makes the button open a fixed web address through a VIEW
 * intent. initTitle returns null; the layout's bound titleBar is configured instead.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;

/**
 * 关于我们页面
 */
@Page(name = "关于我们", anim = CoreAnim.none)
public class AboutUsFragment extends BaseSubFragment{
    /**
     * Assigned by AboutUsFragment_ViewBinding; it is null after unbind.
     */
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.btn_visit_official_website)
    ButtonView btn_visit_official_website;

    @Override
    protected void initListeners() {
        // Implicit VIEW intent with an http URI. startActivity throws ActivityNotFoundException if
        // no app can handle it.
        btn_visit_official_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("http://www.company.example/");
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        // Removes the back icon so the left side shows text only.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("关于悦客呼");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The top margin equals the status bar height so the bar is not drawn under it. The cast
        // assumes the parent gives MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());
    }
}
