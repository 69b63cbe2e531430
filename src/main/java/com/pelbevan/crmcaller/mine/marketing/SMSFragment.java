/*
 * Lets the user create or edit an SMS entry, with a title and content, and save it to the server.
 * onCreate reads title, content and id from the arguments. initWidget switches to edit mode (flag
 * 1) only when all three are present, and pre-fills the fields. The save button checks that both
 * fields are filled, then saveBtn posts to the add or edit endpoint according to flag. On success
 * the activity result is set to 1 and the page pops; a server error or a request failure shows its
 * message in a dialog.
 */
package com.pelbevan.crmcaller.mine.marketing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.marketing.sms.bean.SmsMsg;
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
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 新建
 */
@Page(name = "new_sms_page",anim = CoreAnim.none)
public class SMSFragment extends BaseSubFragment {
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.et_input_title)
    EditText mTitle;

    @BindView(R.id.et_input_content)
    EditText mContent;

    @BindView(R.id.btn_save_model)
    ButtonView btnSaveModel;

    /**
     * Guards against handling success twice: once a success sets it to 1, later successes are
     * ignored. A server-reported failure resets it to 0 so a retry can succeed.
     */
    private int resultCode = 0;

    public static final String TAG = "SMSFragment - ";
    private String title = "";
    private String content = "";
    private int id = 0;
    /**
     * Set only in initWidget and read in saveBtn to choose the endpoint.
     */
    private int flag = 0;// flag = 0 添加 flag = 1 编辑


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, or missing keys, the defaults "" and 0 remain, and these lead
        // initWidget into new mode.
        if (null != bundle) {
            title = bundle.getString("title", "");
            content = bundle.getString("content", "");
            id = bundle.getInt("id", 0);
        }
        LogUtil.logi(TAG + "onCreate() title = " + title + ", content = " + content + ", id = " + id);
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sms;
    }

    @Override
    protected void initWidget() {

        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));

        // Edit mode needs all three values. For example, title "A", content "B" and id 0 give new
        // mode, so saving would create a new record. setSelection puts the cursor at the end of
        // the pre-filled text.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && 0 != id) {
            flag = 1;
            titleBar.setTitle("编辑");
            mTitle.setText(title);
            mTitle.setSelection(title.length());
            mContent.setText(content);
            mContent.setSelection(content.length());
        } else {
            titleBar.setTitle("新建");
            flag = 0;
        }

        LogUtil.logi(TAG + "initWidget() 被调用 flag = " + flag);

        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));

        // Same status bar offset as the other pages: the cast needs margin layout params from the
        // parent.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        titleBar.setLeftClickListener(view -> popToBack());
    }

    @OnClick({R.id.btn_save_model})
    void click(View v) {
        if (v.getId() == R.id.btn_save_model) {
            // TextUtils.isEmpty does not trim, so whitespace-only input counts as filled and is
            // sent.
            if (TextUtils.isEmpty(mTitle.getText().toString()) || TextUtils.isEmpty(mContent.getText().toString())) {
                ToastUtils.toast("请输入");
            } else {
                saveBtn();
            }
        }
    }

    private void saveBtn() {

        // flag 0 posts to the add endpoint; any other value posts to the edit endpoint, which also
        // sends id.
        if (0 == flag) {
            // The fields are sent as a JSON body, and the reply is parsed into
            // BaseResponseBean<SmsMsg>. RxLife.asOnMain delivers results on the main thread and
            // ties the subscription to this fragment's lifecycle.
            RxHttpUtils.postJson("home/sms/smsAddPost")
                    .add("title", mTitle.getText().toString())
                    .add("content", mContent.getText().toString())
                    .asParser(new JsonParser<BaseResponseBean<SmsMsg>>(new TypeToken<BaseResponseBean<SmsMsg>>() {
                    }))
                    .as(RxLife.asOnMain(this))
                    .subscribe(bean -> {
                        // A null bean, or one with an empty msg, is ignored entirely, even if its
                        // code is 1. No toast, dialog or navigation follows.
                        if (null != bean && !TextUtils.isEmpty(bean.getMsg())) {
                            if (bean.getCode() == 1) {
                                if (0 == resultCode) {
                                    resultCode = 1;
                                    ToastUtils.toast("新建成功");
                                    // The host activity receives result code 1 before this page is
                                    // popped.
                                    mActivity.setResult(resultCode);
                                    popToBack();
                                }
                            } else {
                                resultCode = 0;
                                showContextMenuDialog(bean.getMsg());
                            }
                        }
                    }, e -> {
                        // Shows the exception's own message when it has one, and otherwise a fixed
                        // fallback text.
                        LogUtil.loge(TAG + "请求 home/sms/smsAddPost 发生异常 error = " + e);
                        if (null != e && !TextUtils.isEmpty(e.getMessage())) {
                            showContextMenuDialog(e.getMessage());
                        } else {
                            showContextMenuDialog("请求出错");
                        }
                    });
        } else {

            // Mirrors the add path, adds id to the body, and uses the edit success text.
            RxHttpUtils.postJson("home/sms/editPost")
                    .add("title", mTitle.getText().toString())
                    .add("content", mContent.getText().toString())
                    .add("id", id)
                    .asParser(new JsonParser<BaseResponseBean<SmsMsg>>(new TypeToken<BaseResponseBean<SmsMsg>>() {
                    }))
                    .as(RxLife.asOnMain(this))
                    .subscribe(bean -> {
                        if (null != bean && !TextUtils.isEmpty(bean.getMsg())) {
                            if (bean.getCode() == 1) {
                                if (0 == resultCode) {
                                    resultCode = 1;
                                    ToastUtils.toast("编辑成功");
                                    mActivity.setResult(resultCode);
                                    popToBack();
                                }
                            } else {
                                resultCode = 0;
                                showContextMenuDialog(bean.getMsg());
                            }
                        }
                    }, e -> {
                        LogUtil.loge(TAG + "请求 home/sms/editPost 发生异常 error = " + e);
                        if (null != e && !TextUtils.isEmpty(e.getMessage())) {
                            showContextMenuDialog(e.getMessage());
                        } else {
                            showContextMenuDialog("请求出错");
                        }
                    });
        }
    }

    /**
     * Builds a MaterialDialog from layout_content_view, puts message into its id_tip text view and
     * makes btn_back dismiss it. Passing false to customView means the layout is not wrapped in a
     * scroll view.
     */
    private void showContextMenuDialog(String message) {

        LogUtil.logi(TAG + "showContextMenuDialog() 被调用 start message = " + message);

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.customView(R.layout.layout_content_view, false);
        final MaterialDialog dialog = builder.build();
        View customView = dialog.getCustomView();

        TextView tv = customView.findViewById(R.id.id_tip);
        tv.setText(message);

        Button btn_back = customView.findViewById(R.id.btn_back);

        btn_back.setOnClickListener(view -> dialog.dismiss());

        dialog.show();

        LogUtil.logi(TAG + "showContextMenuDialog() 被调用 end");
    }
}
