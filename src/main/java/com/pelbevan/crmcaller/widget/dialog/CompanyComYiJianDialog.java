/*
 * Shows a centered confirmation dialog that asks whether to claim a given number of records into
 * the user's public-pool account, and reports the choice to an optional OnCallResult. initView
 * loads the layout, looks up the two buttons and the prompt text, and registers this dialog as the
 * click listener for both buttons. onDialogClick closes the dialog and then picks the callback by
 * the clicked view's id. setHintTxt fills in the prompt and needs the views that initView looks
 * up.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.dialog.BaseNewDialog;

/**
 * 描述: 公海领取的二次提示弹框
 */
public class CompanyComYiJianDialog extends BaseNewDialog {
    private Button mBtnConfirm;
    private Button mBtnCancel;
    private TextView mTvCompanyTxt;

    /**
     * Receives the user's choice; may be null, in which case a click only closes the dialog.
     */
    private OnCallResult mOnCallResult;

    public CompanyComYiJianDialog(Context context) {
        this(context, null);
    }

    public CompanyComYiJianDialog(Context context, OnCallResult onCallResult) {
        super(context);
        initDate();
        mOnCallResult = onCallResult;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // Android requires requestFeature before setContentView, so this order must be kept.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 gives a fully transparent window background, so only the layout's own drawing
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_company_com_yijian);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Neither the back key nor a touch outside the dialog cancels it.
        setCancelable(false);

        mBtnConfirm = findView(R.id.btn_company_com_confirm);
        mBtnCancel = findView(R.id.btn_company_com_cancel);
        mTvCompanyTxt = findView(R.id.tv_company_com_content);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onDialogClick(View v) {
        // Either button cancels the dialog first, whether or not a callback is set, so the
        // callback runs after the dialog has begun closing.
        this.cancel();
        if (mOnCallResult != null) {
            switch (v.getId()) {
                case R.id.btn_company_com_cancel:
                    mOnCallResult.onCancel();
                    break;
                case R.id.btn_company_com_confirm:
                    mOnCallResult.onConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置提示文本
     */
    public void setHintTxt(int count) {
        // The int is formatted through %s, so for example a count of 5 gives "本次操作将领取 5
        // 条数据到您的公海账号,是否确认领取？".
        mTvCompanyTxt.setText(String.format("本次操作将领取 %s 条数据到您的公海账号,是否确认领取？", count));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void initDate() {

    }

    public interface OnCallResult {
        void onConfirm();

        void onCancel();
    }
}
