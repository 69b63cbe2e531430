/*
 * Shows a centered, non-cancelable two-button dialog with a title and message, and reports which
 * button was pressed. initView sets up the window and makes this dialog the click listener for
 * both buttons. The chained setters fill in the text and return the same instance. onDialogClick
 * closes the dialog and passes the choice to an optional OnCallResult.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.dialog.BaseNewDialog;

public class CommonDialog extends BaseNewDialog {

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button   mBtnCancel;
    private Button   mBtnConfirm;

    /**
     * Null when the one-argument constructor is used, in which case clicks only close the dialog.
     */
    private OnCallResult mOnCallResult;

    public CommonDialog(Context context) {
        this(context, null);
    }

    public CommonDialog(Context context, OnCallResult callResult) {
        super(context);
        initDate();
        this.mOnCallResult = callResult;
    }

    @Override
    public void initView() {
        final Window window = this.getWindow();
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_common);

        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        // The back key cannot dismiss the dialog, so the two buttons are the only shown way to
        // close it.
        setCancelable(false);

        mTvTitle = findView(R.id.tv_dialog_common_title);
        mTvContent = findView(R.id.tv_dialog_common_txt);
        mBtnCancel = findView(R.id.btn_dialog_common_cancel);
        mBtnConfirm = findView(R.id.btn_dialog_common_confirm);

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * These setters assume initView has already run; before that the view fields are null.
     */
    public CommonDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }

    public CommonDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public CommonDialog setConfirmTxt(String confirm) {
        mBtnConfirm.setText(confirm);
        return this;
    }

    public CommonDialog setCancelTxt(String cancel) {
        mBtnCancel.setText(cancel);
        return this;
    }

    public void initDate() {

    }

    @Override
    public void onDialogClick(View v) {
        // Closes the dialog before the null check, so it closes even when no callback is set.
        cancel();
        if (null == mOnCallResult) {return;}
        switch (v.getId()) {
            case R.id.btn_dialog_common_cancel:
                mOnCallResult.onCancel();
                break;
            case R.id.btn_dialog_common_confirm:
                mOnCallResult.onConfirm();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    public interface OnCallResult {
        void onCancel();
        void onConfirm();
    }
}
