/*
 * Shows a centred confirm/cancel dialog with an optional hint text and reports the button that was
 * pressed through OnCallResult. The layout and button listeners are set up in initView, and
 * onDialogClick closes the dialog before it calls the callback. Closing the dialog with the back
 * key does not call the callback.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.dialog.BaseNewDialog;

public class PackageContinue1Dialog extends BaseNewDialog {
    /**
     * May be null (one-argument constructor), in which case button clicks only close the dialog.
     */
    private OnCallResult mOnCallResult;
    private Button mBtnSave;
    private Button mBtnCancel;
    private TextView mTvHintTxt;

    public PackageContinue1Dialog(Context context) {
        this(context, null);
    }

    public PackageContinue1Dialog(Context context, OnCallResult mOnCall) {
        super(context);
        initDate();
        // The callback is read only when a button is clicked, so assigning it after super() still
        // takes effect for every click.
        this.mOnCallResult = mOnCall;

    }

    @Override
    public void initView() {
        Window window = getWindow();
        // Android requires requestFeature before setContentView, so this order cannot be swapped.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_package_continue1);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;

        setCancelable(true);

        mBtnSave = (Button) findView(R.id.btn_dialog_package_continue1_save);
        mBtnCancel = (Button) findView(R.id.btn_dialog_package_continue1_cancel);
        mTvHintTxt = (TextView) findView(R.id.tv_dialog_package_continue1_txt);

        // The dialog itself is the click listener for both buttons, and button clicks end up in
        // onDialogClick.
        mBtnSave.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    public void initDate() {
    }

    @Override
    public void onDialogClick(View v) {
        // The dialog is cancelled first, so it closes on either button even when no callback is
        // set.
        cancel();
        if (mOnCallResult != null) {
            switch (v.getId()) {
                case R.id.btn_dialog_package_continue1_save:
                    mOnCallResult.onConfirm();
                    break;
                case R.id.btn_dialog_package_continue1_cancel:
                    mOnCallResult.onCancel();
                    break;

            }
        }
    }

    public void setHintTxt(String txt) {
        // Null or empty text leaves the layout's default hint in place; mTvHintTxt is only
        // assigned in initView, so initView must have run before this is called.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        mTvHintTxt.setText(txt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left to the default, so back cancels the dialog because
        // setCancelable(true) and neither onConfirm nor onCancel is called.
        return super.onKeyDown(keyCode, event);
    }

    public interface OnCallResult {
        void onConfirm();

        void onCancel();

    }

}
