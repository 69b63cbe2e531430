/*
 * Shows the outcome of a whitelist submission from the code, msg and mobile arguments. Code 1
 * picks the success icon and texts, anything else the failure ones, and the hint lists the number
 * and the server message. Unlike the verification result page it sets no activity result, so both
 * the back control and the button just pop the page.
 */
package com.pelbevan.crmcaller.mine.whiteklist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 添加白名单的结果页面 (code == 1 为成功)
 */
@Page(name = "白名单认证结果", anim = CoreAnim.none)
public class AddWhitelistResultFragment extends BaseSubFragment {

    private int code;
    private String msg;
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_whitelist_result;
    }

    @Override
    protected void initArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves code at 0, which shows failure, and leaves msg or mobile null.
            code = bundle.getInt("code");
            msg = bundle.getString("msg");
            mobile = bundle.getString("mobile");
        }
    }

    @Override
    protected void initWidget() {
        TitleBar titleBar = getRootView().findViewById(R.id.tb_titlebar);
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("白名单认证");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        boolean success = code == 1;
        ImageView ivResult = getRootView().findViewById(R.id.iv_result);
        TextView tvResult = getRootView().findViewById(R.id.tv_result);
        TextView tvHint = getRootView().findViewById(R.id.tv_hint);
        Button btnFinish = getRootView().findViewById(R.id.btn_finish);
        ivResult.setImageResource(success ? R.drawable.ic_phone_success : R.drawable.ic_phone_fail);
        tvResult.setText(success ? "提交成功" : "提交失败");
        // For mobile 123 and msg ok, the hint is the phone label with 123, a line break, then ok.
        // An empty mobile drops the first line, a null msg drops the second, and with both missing
        // the hint is empty.
        String hint = (TextUtils.isEmpty(mobile) ? "" : "手机号：" + mobile + "\n") + (msg == null ? "" : msg);
        tvHint.setText(hint);
        btnFinish.setText(success ? "完成" : "返回修改");
        btnFinish.setOnClickListener(v -> popToBack());
    }
}
