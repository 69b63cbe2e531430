/*
 * Shows a full-width dialog at the bottom of the screen with transfer account details for one of
 * two payment types: the corporate account (公户) or Alipay (支付宝). The constructor checks the type
 * code and then calls showTypeItem, which shows the matching content block and sets the title.
 * initView registers this dialog as the click listener for the close button, the copy text and the
 * pay button. onDialogClick handles those clicks by view id only when a callback was supplied.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.dialog.BaseNewDialog;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 描述: 充值转账账号的提示信息
 */
public class RechargeMoneyNumberDialog extends BaseNewDialog {
    /**
     * These are the only type codes the constructor accepts; any other value throws.
     */
    public static int Type_GONGHU = 0x01;
    public static int Type_ZHIFUBAO = 0x02;

    //组合相关的控件
    private LinearLayout mLltGonghuContent;
    private LinearLayout mLltZhifubaoContent;
    private AppCompatTextView mTvZzTitle;//转账标题
    private ImageButton mIbtnCancel;
    private AppCompatTextView mAtvCopy;//复制账号
    private Button mBtnFukuang;//付款

    /**
     * Set once in the constructor; showTypeItem changes the visible block but does not update this
     * field.
     */
    public int mShowType;

    private OnCallResult mOnCallResult;

    public RechargeMoneyNumberDialog(Context context) {
        this(context, Type_GONGHU, null);
    }

    /**
     * showTypeItem runs here and uses views assigned in initView, so those views must already be
     * looked up when this constructor runs.
     */
    public RechargeMoneyNumberDialog(Context context, int showType, OnCallResult onCallResult) {
        super(context);
        initDate();
        mShowType = showType;
        mOnCallResult = onCallResult;
        // Turns the int code into the flag showTypeItem takes: Type_GONGHU gives true and
        // Type_ZHIFUBAO gives false. A value such as 0x03 reaches the throw, after the callback
        // has already been stored.
        if (mShowType == Type_GONGHU || mShowType == Type_ZHIFUBAO) {
            showTypeItem(mShowType == Type_GONGHU);
        } else {
            throw new IllegalArgumentException("传入的dialog类型不对！");
        }
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // requestFeature has to come before setContentView, as Android requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_recharge_money_number);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width combined with BOTTOM gravity places the dialog along the bottom edge of the
        // screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        setCancelable(false);

        mLltGonghuContent = findView(R.id.llt_dialog_gonghu_content);
        mLltZhifubaoContent = findView(R.id.llt_dialog_zhifubao_content);
        mTvZzTitle = findView(R.id.tv_dialog_zhuanzhang_title);
        mIbtnCancel = findView(R.id.ibtn_dialog_zhuanzhang_cancel);
        mAtvCopy = findView(R.id.atv_dialog_zhuanzhang_copy);
        mBtnFukuang = findView(R.id.btn_dialog_zhuanzhang_fukuang);
        // All three clickable views report to this dialog, and onDialogClick tells them apart by
        // view id.
        mIbtnCancel.setOnClickListener(this);
        mAtvCopy.setOnClickListener(this);
        mBtnFukuang.setOnClickListener(this);
    }


    /**
     * 根据类型展示item
     *
     * @param isGonghu true：公户，false:支付宝
     */
    public void showTypeItem(boolean isGonghu) {
        // Exactly one block is visible at a time. GONE rather than INVISIBLE means the hidden
        // block takes no layout space, and the title text follows the same choice.
        if (isGonghu) {
            mLltGonghuContent.setVisibility(View.VISIBLE);
            mLltZhifubaoContent.setVisibility(View.GONE);
            mTvZzTitle.setText("公户账号");
        } else {
            mLltGonghuContent.setVisibility(View.GONE);
            mLltZhifubaoContent.setVisibility(View.VISIBLE);
            mTvZzTitle.setText("支付宝");
        }
    }

    @Override
    public void onDialogClick(View v) {
        // Every branch, including the close button, is skipped when no callback was passed, for
        // example when the one-argument constructor was used.
        if (mOnCallResult != null) {
            switch (v.getId()) {
                case R.id.ibtn_dialog_zhuanzhang_cancel:
                    this.cancel();
                    break;

                // Copy and pay currently only show a short toast naming the action.
                case R.id.atv_dialog_zhuanzhang_copy:
                    ToastUtils.toast("copy");
                    break;
                case R.id.btn_dialog_zhuanzhang_fukuang:
                    ToastUtils.toast("fukuang");
                    break;
                default:
                    break;
            }
        }
    }


    public void initDate() {

    }

    public interface OnCallResult {
        void onCancel();

        void onCopyAccountNum();

        void onSaveQrCode();
    }
}
