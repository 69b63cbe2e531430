/*
 * Shows the outcome of a real-name verification from a single isSuccess argument, which chooses
 * the icon, title, hint and button text. The title bar's back control and the bottom button both
 * go through finishWithResult. Whichever exit is taken, the host activity gets the same result
 * code before the page is popped.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.os.Bundle;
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
 * 实名认证结果页面: 返回给认证页面 10 (成功) 或 11 (失败)
 */
@Page(name = "认证结果", anim = CoreAnim.none)
public class VerifyResultFragment extends BaseSubFragment {

    public static final int RESULT_SUCCESS = 10;
    public static final int RESULT_FAILURE = 11;

    private boolean isSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_result;
    }

    @Override
    protected void initArgs() {
        Bundle bundle = getArguments();
        // A missing bundle or key counts as failure, so the page then shows the failure texts and
        // the re-verify button label.
        isSuccess = bundle != null && bundle.getBoolean("isSuccess", false);
    }

    @Override
    protected void initWidget() {
        TitleBar titleBar = getRootView().findViewById(R.id.tb_titlebar);
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("认证结果");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> finishWithResult());

        ImageView ivResult = getRootView().findViewById(R.id.iv_result);
        TextView tvResult = getRootView().findViewById(R.id.tv_result);
        TextView tvHint = getRootView().findViewById(R.id.tv_hint);
        Button btnFinish = getRootView().findViewById(R.id.btn_finish);
        ivResult.setImageResource(isSuccess ? R.drawable.ic_phone_success : R.drawable.ic_phone_fail);
        tvResult.setText(isSuccess ? "认证成功" : "认证失败");
        tvHint.setText(isSuccess ? "您已通过实名认证，可以正常使用拨号功能" : "认证未通过，请核对信息后重新认证");
        btnFinish.setText(isSuccess ? "完成" : "重新认证");
        btnFinish.setOnClickListener(v -> finishWithResult());
    }

    private void finishWithResult() {
        // When mActivity is null the result step is skipped, but the page still pops.
        if (mActivity != null) {
            // The code is set on the host activity, so a caller only receives it once that
            // activity finishes, not when this page pops.
            mActivity.setResult(isSuccess ? RESULT_SUCCESS : RESULT_FAILURE);
        }
        popToBack();
    }
}
