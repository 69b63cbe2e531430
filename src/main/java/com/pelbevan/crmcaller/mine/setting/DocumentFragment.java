/*
 * Shows a disclaimer page from the fragment_document layout. initWidget only styles the title bar,
 * sets its fixed title and offsets it by the status-bar height. tvText is bound but not changed in
 * this class, and the back text pops the page.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(name = "免责声明", anim = CoreAnim.none)
public class DocumentFragment extends BaseSubFragment {

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.tv_document)
    TextView tvText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_document;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        // Clearing the left image leaves the back text as the only content on the left side.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("“星辰通”软件使用免责声明");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The top margin equals the status-bar height so the bar is not drawn under it; the cast
        // needs MarginLayoutParams from the parent.
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams());
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        titleBar.setLeftClickListener(view -> {
            popToBack();
        });
    }
}
