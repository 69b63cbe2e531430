/*
 * Shows a centered, non-cancelable notice with one text line and a confirm button, and tells an
 * optional OnCallResult when confirm is pressed. initView sets up the window, looks up both views
 * and fills in a default message, which setHintTxt can replace afterwards. Back is blocked both by
 * setCancelable(false) and by onKeyDown, so within this class the confirm button is the dialog's
 * own way to close.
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
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.dialog.BaseNewDialog;

public class VerifyFaceHintDialog extends BaseNewDialog {

    private Button mBtnConfirm;
    private TextView mTvVerifyTxt;
    private OnCallResult mOnCallResult;
    public VerifyFaceHintDialog(Context context) {
        this(context,null);
    }

    public VerifyFaceHintDialog(Context context, OnCallResult onCallResult) {
        super(context);
        initDate();
        mOnCallResult = onCallResult;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);//无标题
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//不能少，至少也要加上
        setContentView(R.layout.dialog_verify_face_failure);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;//设置居中

        // Turns off dismissal by the back key and by touching outside, so the user has to press
        // confirm.
        setCancelable(false);

        mBtnConfirm = findView(R.id.btn_verify_face_failure_confirm);
        mBtnConfirm.setOnClickListener(this);
        mTvVerifyTxt = (TextView)findView(R.id.tv_verify_face_content);
        setHintTxt("每日6次验证失败后,需等待24小时");
    }

    /**
     * Needs initView to have run first, because mTvVerifyTxt is assigned there and is null before
     * that.
     */
    public void setHintTxt(String txt){
        mTvVerifyTxt.setText(txt);
    }

    @Override
    public void onDialogClick(View view) {
        // The dialog closes even when no callback is set; when one is set, it runs after the
        // close.
        cancel();//先cancel，在返回结果
        if (mOnCallResult != null) {
            if(view.getId()==R.id.btn_verify_face_failure_confirm){
                mOnCallResult.onConfirm();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A BACK event whose action is ACTION_UP is reported as handled, so the parent never sees
        // it; every other key or action falls through to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;//不执行父类点击事件
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    public void initDate() {
    }

    public interface OnCallResult {
        void onConfirm();
    }
}
