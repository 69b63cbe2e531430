/*
 * Offers renewal of the current package. The auto button opens a confirmation dialog, and its
 * confirm callback posts the renewal to home/Finance/renewPackagePost. The againChoose button
 * opens PackageContinueTwoFragment so a package can be picked instead. The dialog is built on the
 * first tap and reused, and mOnCallResult is its only link back into renewPackage. A successful
 * reply carries the new company balance, which is written into the cached UserDetail.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.BuyResponseResult;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.widget.dialog.PackageContinue1Dialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 套餐续费
 */
@Page(name = "PackageContinueOneFragment", anim = CoreAnim.none)
public class PackageContinueOneFragment extends BaseSubFragment {

    public static final String TAG = "PackageContinueOneFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.btn_auto)
    Button btn_auto;
    @BindView(R.id.againChoose)
    Button againChoose;

    private PackageContinue1Dialog mPackageContinue1Dialog;
    /** 弹框相关的回调 */
    private PackageContinue1Dialog.OnCallResult mOnCallResult = new PackageContinue1Dialog.OnCallResult() {

        @Override
        public void onConfirm() {
            LogUtil.logi(TAG + "mOnCallResult onConfirm() 被调用");
            // Confirm is the only path into renewPackage; onCancel just logs, so dismissing the
            // dialog sends nothing.
            renewPackage();
        }

        @Override
        public void onCancel() {
            LogUtil.logi(TAG + "mOnCallResult onCancel() 被调用");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_continue_one;
    }

    @Override
    protected void initWidget(){
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.bgColor_ffffff));
        titleBar.setTitle("套餐续费");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // The cast requires the title bar's parent to supply margin layout params; any other kind
        // throws a ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // The top margin is set to the status bar height so the title bar starts below the status
        // bar instead of under it.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        titleBar.setLeftClickListener(v -> popToBack());
        btn_auto.setOnClickListener(view -> {
            // The dialog is created lazily on the first tap and kept in the field, so later taps
            // show the same dialog with the same callback.
            if (mPackageContinue1Dialog == null) {
                mPackageContinue1Dialog = new PackageContinue1Dialog(getActivity(), mOnCallResult);
            }
            mPackageContinue1Dialog.show();
        });

        againChoose.setOnClickListener(view -> openNewPageSlide(PackageContinueTwoFragment.class));
    }

    /** 续费套餐 */
    private void renewPackage() {
        RxHttpUtils.getInstanceForLoading(getActivity(), "home/Finance/renewPackagePost", "正在提交数据")
                .asParser(new JsonParser<BaseResponseBean<BuyResponseResult>>(new TypeToken<BaseResponseBean<BuyResponseResult>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(objectBaseResponseBean -> {
                    // The loading dialog is hidden first in both the success and error branches,
                    // so a failing code or exception does not leave it on screen.
                    RxHttpUtils.hideDialog();
                    // Any code other than ResponseCode.SUCCESS only shows the server message, and
                    // the cached balance stays as it was.
                    if (objectBaseResponseBean.getCode() != ResponseCode.SUCCESS.getCode()) {
                        ToastUtils.toast(objectBaseResponseBean.getMsg());
                        return;
                    }
                    BuyResponseResult responseBody = objectBaseResponseBean.getData();
                    // The balance arrives as a string and is stored as is, with no parsing.
                    updateCompanyBalance(responseBody.getBalance());
                    ToastUtils.toast(objectBaseResponseBean.getMsg());
                }, throwable -> {
            LogUtil.loge(TAG + "请求 " + "home/Finance/renewPackagePost" + " 发生异常" + " error = " + throwable);
            RxHttpUtils.hideDialog();
            ToastUtils.toast(R.string.api_error);
        });
    }

    /** 更新公司余额 */
    private void updateCompanyBalance(String company_balance) {
        // The cache is read, changed in one field and written back, so the rest of the cached
        // UserDetail is kept and only company_balance is replaced.
        UserDetail userDetail = SpCacheUtils.getUserDetailCache();
        userDetail.setCompany_balance(company_balance);
        SpCacheUtils.saveUserDetailCache(userDetail);
    }
}
