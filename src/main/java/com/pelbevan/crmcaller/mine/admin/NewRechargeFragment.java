/*
 * Recharge screen fragment that styles the title bar taken from its layout and, on a tap of either
 * transfer button, shows a RechargeMoneyNumberDialog for that transfer type. Each dialog is built
 * on its first tap and kept in its own field, so later taps show the same instance again. Both
 * dialogs report back through the single mOnResult callback, whose methods only write log lines.
 * Taps on the transfer-type row and the voucher container are bound but do nothing yet.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.widget.dialog.RechargeMoneyNumberDialog;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

/**
 * Registers the fragment as a page with no transition animation.
 */
@Page(anim = CoreAnim.none, name = "充值")
public class NewRechargeFragment extends BaseSubFragment {
    public static final String TAG = "NewRechargeFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.et_fragment_chongzhi_money_num)
    AppCompatEditText mEtCzMoneyNum;
    @BindView(R.id.et_fragment_daozhang_money_num)
    AppCompatEditText mEtDzMoneyNum;
    @BindView(R.id.stv_fragment_zhuanzhang_type)
    SuperTextView mStvZzType;
    @BindView(R.id.tv_fragment_zzpz_hint)
    AppCompatTextView mTvZzpzHint;
    @BindView(R.id.iv_fragment_zzpz_imgicon)
    AppCompatImageView mIvZzpzIcon;

    /**
     * Dialog for the Type_GONGHU transfer; stays null until that button is first tapped.
     */
    private RechargeMoneyNumberDialog mRechargeMoneyNumberDialog1;
    /**
     * Dialog for the Type_ZHIFUBAO transfer; also created lazily, separately from the first.
     */
    private RechargeMoneyNumberDialog mRechargeMoneyNumberDialog2;

    @Override
    protected TitleBar initTitle() {
        // No title bar is built here; the bar bound from the layout is set up in initWidget
        // instead.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_new;
    }

    @Override
    protected void initWidget() {

        titleBar.setLeftText(R.string.back);
        // Clearing the left image leaves the back text as the only left-side element.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.bgColor_ffffff));
        titleBar.setTitle("账户充值");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // The cast only works if the bar's parent layout supplies MarginLayoutParams, otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Pushes the bar down by the status bar height, so a 63 px status bar gives a 63 px top
        // margin; setLayoutParams below applies the change.
        params.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(params);

        // The left back text pops this fragment off the page stack.
        titleBar.setLeftClickListener(v -> {popToBack();});

    }

    /**
     * One handler serves all four bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.btn_fragment_gonghu_zhuanzhang, R.id.btn_fragment_zhifubao_zhuanzhang, R.id.stv_fragment_zhuanzhang_type, R.id.rlt_fragment_zzpz_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_fragment_gonghu_zhuanzhang:
                LogUtil.logi(TAG+"mRechargeMoneyNumberDialog1 show start mRechargeMoneyNumberDialog1 = " + mRechargeMoneyNumberDialog1);
                // Creating the dialog only when the field is null means repeated taps reuse one
                // dialog and keep its state.
                if(null == mRechargeMoneyNumberDialog1) {
                    mRechargeMoneyNumberDialog1 = new RechargeMoneyNumberDialog(getActivity(), RechargeMoneyNumberDialog.Type_GONGHU,
                                                                                mOnResult);
                }
                mRechargeMoneyNumberDialog1.show();
                // Logs isShowing right after show, to confirm the dialog actually appeared.
                LogUtil.logi(TAG+"mRechargeMoneyNumberDialog1 show end mRechargeMoneyNumberDialog1.isShowing() = " + mRechargeMoneyNumberDialog1.isShowing());
                break;
            case R.id.btn_fragment_zhifubao_zhuanzhang:
                LogUtil.logi(TAG+"mRechargeMoneyNumberDialog2 show start mRechargeMoneyNumberDialog2 = " + mRechargeMoneyNumberDialog2);
                if(null == mRechargeMoneyNumberDialog2) {
                    // Same lazy creation as above, but with the Type_ZHIFUBAO type and its own
                    // field.
                    mRechargeMoneyNumberDialog2 = new RechargeMoneyNumberDialog(getActivity(), RechargeMoneyNumberDialog.Type_ZHIFUBAO,
                                                                                mOnResult);
                }
                mRechargeMoneyNumberDialog2.show();
                LogUtil.logi(TAG+"mRechargeMoneyNumberDialog2 show end mRechargeMoneyNumberDialog2.isShowing() = " + mRechargeMoneyNumberDialog2.isShowing());
                break;
            // This tap is received but has no action yet.
            case R.id.stv_fragment_zhuanzhang_type:

                break;
            // Taps on the voucher container are accepted but do nothing yet.
            case R.id.rlt_fragment_zzpz_container:

                break;
        }
    }

    /**
     * One callback instance is shared by both dialogs, so these methods cannot tell which transfer
     * type fired them.
     */
    private RechargeMoneyNumberDialog.OnCallResult mOnResult = new RechargeMoneyNumberDialog.OnCallResult() {
        @Override
        public void onCancel() {
            LogUtil.logi(TAG+"RechargeMoneyNumberDialog.OnCallResult onCancel() 被调用");
        }

        @Override
        public void onCopyAccountNum() {
            LogUtil.logi(TAG+"RechargeMoneyNumberDialog.OnCallResult onCopyAccountNum() 被调用");
        }

        @Override
        public void onSaveQrCode() {
            LogUtil.logi(TAG+"RechargeMoneyNumberDialog.OnCallResult onSaveQrCode() 被调用");
        }
    };
}
