/*
 * Shows a bottom-anchored, full-width sheet with two choice buttons and a cancel button, and
 * reports the pick to an optional OnCallResult. initView sets up the window and makes this dialog
 * the click listener of all three buttons. onDialogClick closes the dialog, then maps the clicked
 * button id either to onConfirm with one of the two type constants or to onCancel. The callback is
 * read only at click time, so it may be null, in which case a click just closes the dialog.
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

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.dialog.BaseNewDialog;

public class SelectLocalPictureDialog extends BaseNewDialog {
    /**
     * These two constants are the values handed to onConfirm, so callers should compare the
     * returned type against them rather than against button ids.
     */
    public static final String LOCAL_PICTURE_TYPE1 = "照片";
    public static final String LOCAL_PICTURE_TYPE2 = "相机";

    private Button mBtnSelectType1;
    private Button mBtnSelectType2;
    private Button mBtnCancel;
    private String mCurrSelectType = LOCAL_PICTURE_TYPE1;
    private OnCallResult mOnCallResult;

    public SelectLocalPictureDialog(Context context) {
        // A dialog built here has no callback, so pressing any button only closes it.
        this(context,null);
    }

    public SelectLocalPictureDialog(Context context, OnCallResult onCallResult) {
        super(context);
        initDate();
        mOnCallResult = onCallResult;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);//无标题
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//不能少，至少也要加上
        setContentView(R.layout.dialog_common_select_local_picture_type);//这句必须有

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;//设置弹框的位置
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度也是这里来设置,这句必须有
        layoutParams.windowAnimations = R.style.main_menu_animStyle;

        mBtnSelectType1 = findView(R.id.btn_dialog_common_select_local_picture_type1);
        mBtnSelectType2 = findView(R.id.btn_dialog_common_select_local_picture_type2);
        mBtnCancel = findView(R.id.btn_dialog_common_select_local_picture_cancel);

        mBtnSelectType1.setOnClickListener(this);
        mBtnSelectType2.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onDialogClick(View view) {
        // Closing before the callback means any dialog or page the callback opens appears with
        // this one already gone.
        cancel();//先cancel，在返回结果
        if (mOnCallResult != null) {
            // An id that matches none of the three buttons falls through every case and does
            // nothing beyond the close above.
            switch (view.getId()) {
                case R.id.btn_dialog_common_select_local_picture_cancel:
                    mOnCallResult.onCancel();
                    break;
                case R.id.btn_dialog_common_select_local_picture_type1:
                    mOnCallResult.onConfirm(LOCAL_PICTURE_TYPE1);
                    break;
                case R.id.btn_dialog_common_select_local_picture_type2:
                    mOnCallResult.onConfirm(LOCAL_PICTURE_TYPE2);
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

    /**
     * Implemented by the caller: onConfirm receives LOCAL_PICTURE_TYPE1 or LOCAL_PICTURE_TYPE2
     * depending on the button, and onCancel runs for the cancel button.
     */
    public interface OnCallResult {
        void onConfirm(String type);
        void onCancel();
    }
}
