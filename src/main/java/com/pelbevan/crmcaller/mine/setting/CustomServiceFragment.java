/*
 * Shows a customer-service page. initWidget styles the title bar and moves it below the status
 * bar. The submit button copies a fixed text to the clipboard and then passes a fixed package name
 * to Utils.startAPP.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.utils.Utils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;

@Page(name = "CustomServiceFragment", anim = CoreAnim.none)
public class CustomServiceFragment extends BaseSubFragment {

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.btn_submit)
    ButtonView btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_service;
    }

    @Override
    protected TitleBar initTitle() {
        // Returning null means no title bar is supplied here; the layout's own titleBar is set up
        // by hand in initWidget.
        return null;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("公众号客服");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The cast needs the parent to give MarginLayoutParams. The status-bar height becomes the
        // top margin, so the bar sits below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams());
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        titleBar.setLeftClickListener(view -> {
            popToBack();
        });
    }

    @Override
    protected void initListeners() {

    }

    @OnClick({R.id.btn_submit})
    public void onViewClicked() {
        // The copy comes before the launch so the text is already on the clipboard when the other
        // app opens.
        Utils.copyToClipboard(mActivity,"星辰通");
        Utils.startAPP(mActivity,"com.tencent.mm");
    }
}
