/*
 * Shows a feedback screen where the user types text and sends it to the server. initWidget styles
 * the title bar bound from the layout and pushes it below the status bar. A submit click trims the
 * input, rejects empty text with a toast, and posts the rest as JSON under "content". A response
 * code of 1 opens a dialog whose button closes both the dialog and the page; any other code or a
 * request error shows a toast.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 问题与意见反馈
 */
@Page(name = "问题与意见", anim = CoreAnim.none)
public class FeedbackFragment extends BaseSubFragment {
    public static final String TAG = "FeedbackFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.et_input_money_num)
    EditText etInputMoneyNum;

    @BindView(R.id.btn_submit)
    ButtonView btnSubmit;

    @Override
    protected TitleBar initTitle() {
        // Returns no title bar here; the one bound from the layout is set up in initWidget
        // instead.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initWidget() {
        //标题配置
        titleBar.setLeftText(R.string.back);
        // Clears the left icon so only the back text is shown.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("问题与意见");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        //标题栏上边距设为状态栏高度，避免与状态栏重叠
        ViewGroup.MarginLayoutParams titlePara = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        titlePara.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(titlePara);
        //返回键
        titleBar.setLeftClickListener(v -> popToBack());
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 创建对话框
     */
    private void showContextMenuDialog() {
        // Builds the dialog from a custom layout; the false flag keeps that view from being
        // wrapped in a scroll view.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.customView(R.layout.layout_content_view, false);
        MaterialDialog mMaterialDialog = builder.build();
        // The custom view exists only after build(), so the back button is looked up from the
        // built dialog.
        Button button = mMaterialDialog.getCustomView().findViewById(R.id.btn_back);
        //设置CustomView点击事件
        button.setOnClickListener(view -> {
            // Dismisses first and then leaves the page, so the dialog does not outlive the
            // fragment that opened it.
            mMaterialDialog.dismiss();
            popToBack();
        });
        mMaterialDialog.show();
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // Because of the trim, input made only of spaces counts as empty and is rejected below.
        String feedback = etInputMoneyNum.getText().toString().trim();
        LogUtil.logi(TAG + "onViewClicked() 被调用 feedback = " + feedback);
        if (StringUtils.isEmpty(feedback)) {
            ToastUtils.toast("请输入您的反馈");
            return;
        }
        // Sends {"content": feedback} as a JSON body. The anonymous TypeToken keeps the generic
        // type so the reply parses into BaseResponseBean<String>. RxLife.asOnMain delivers results
        // on the main thread, bound to this fragment's lifecycle.
        RxHttpUtils.postJson("home/user/add_feedback")
                .add("content", feedback)
                .asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseResponseBean -> {
                    // Only code 1 counts as success; any other code, for example 0, asks the user
                    // to retry.
                    if (baseResponseBean.getCode() == 1) {
                        showContextMenuDialog();
                    } else {
                        ToastUtils.toast("提交反馈失败,请重试");
                    }
                }, throwable -> {
                    // Network and parse failures arrive here; they are logged and a generic API
                    // error toast is shown.
                    LogUtil.loge(TAG + "请求 home/user/add_feedback 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
