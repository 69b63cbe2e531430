/*
 * A centred dialog for choosing a pay type, with a radio group and confirm and cancel buttons. The
 * radio group keeps mCurrSelectType in step with the checked button. A button click dismisses the
 * dialog and then passes the result to the optional OnCallResult, with the chosen type string on
 * confirm.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.dialog.BaseNewDialog;

public class AccountTopupSelectZfTypeDialog extends BaseNewDialog implements RadioGroup.OnCheckedChangeListener {

    public static final String ZZ_TYPE_GONGHU = "公账";
    public static final String ZZ_TYPE_ZHIFUBAO = "支付宝";

    private RadioGroup mRgSelectType;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private OnCallResult mOnCallResult;
    /**
     * ZZ_TYPE_GONGHU is the default, so confirming without touching the radio group reports it.
     */
    private String mCurrSelectType = ZZ_TYPE_GONGHU;

    public AccountTopupSelectZfTypeDialog(Context context) {
        this(context, null);
    }

    public AccountTopupSelectZfTypeDialog(Context context, OnCallResult onCallResult) {
        super(context);
        initDate();
        mOnCallResult = onCallResult;
    }

    @Override
    public void initView() {
        final Window window = this.getWindow();
        // requestFeature must come before setContentView, because Android throws if content has
        // already been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_account_topup_select_zhifu_type);

        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Gives this dialog's window the centre enter and exit animation style.
        layoutParams.windowAnimations = R.style.dialog_center_anim_style;

        mBtnConfirm = findView(R.id.btn_dialog_account_topup_confirm);
        mBtnCancel = findView(R.id.btn_dialog_account_topup_cancel);
        mRgSelectType = findView(R.id.rg_dialog_account_topup_select_container);

        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mRgSelectType.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDialogClick(View v) {
        // The dialog is dismissed before dispatch, so it closes even when no callback was set or
        // the callback throws.
        cancel();
        if (null != mOnCallResult) {
            switch (v.getId()) {
                case R.id.btn_dialog_account_topup_confirm:
                    mOnCallResult.onConfirm(mCurrSelectType);
                    break;
                case R.id.btn_dialog_account_topup_cancel:
                    mOnCallResult.onCancel();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void initDate() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the rbtn_dialog_account_topup_zhifubao id maps to ZZ_TYPE_ZHIFUBAO. Every other id
        // falls back to ZZ_TYPE_GONGHU, including -1 when the group is cleared.
        switch (checkedId) {
            case R.id.rbtn_dialog_account_topup_zhifubao:
                mCurrSelectType = ZZ_TYPE_ZHIFUBAO;
                break;
            default:
                mCurrSelectType = ZZ_TYPE_GONGHU;
                break;
        }
    }

    /**
     * Callback for the two buttons. onConfirm receives one of the ZZ_TYPE_ constants.
     */
    public interface OnCallResult {
        void onCancel();
        void onConfirm(String zfType);
    }
}
