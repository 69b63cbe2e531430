/*
 * Renewal entry page for a package. The title bar is pushed below the status bar and offers a back
 * action. It has two buttons. One opens a confirmation dialog, created once and then reused, whose
 * confirm callback posts an automatic renewal to home/Finance/renewPackagePost. The other opens
 * PackageContinueTwoFragemt to pick a different package from the list. The renewal request shows a
 * loading dialog that both the success and error paths hide before toasting a message.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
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
@Page(name = "PackageContinueOneFragemt",anim = CoreAnim.none)
public class PackageContinueOneFragemt  extends BaseSubFragment {

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.btn_auto)
    Button btn_auto;

    @BindView(R.id.againChoose)
    Button againChoose;

    private PackageContinue1Dialog mPackageContinue1Dialog;

    /**
     * Callback given to the dialog: only confirm starts the renewal request, while cancel leaves
     * the page as it is.
     */
    private PackageContinue1Dialog.OnCallResult mOnCallResult = new PackageContinue1Dialog.OnCallResult() {
        @Override
        public void onConfirm() {
            renewPackage ();
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_continue_one;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.bgColor_ffffff));
        titleBar.setTitle("套餐续费");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // The top margin is set to the status bar height so the title bar sits below it; the cast
        // assumes the parent layout hands out margin-capable params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(v -> popToBack());

        btn_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built on the first tap and reused afterwards, so every later tap shows the same
                // dialog with the same callback.
                if (mPackageContinue1Dialog == null) {
                    mPackageContinue1Dialog = new PackageContinue1Dialog(getActivity(),mOnCallResult);
                }
                mPackageContinue1Dialog.show();
            }
        });


        againChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPageSlide(PackageContinueTwoFragemt.class);
            }
        });
    }


    private void renewPackage (){
        // Posts with no parameters and shows a loading overlay with the text "submitting data";
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to this
        // fragment's lifecycle.
        RxHttpUtils.getInstanceForLoading(getActivity(),"home/Finance/renewPackagePost","正在提交数据")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe((bean) -> {

                    // The overlay has to be closed by hand in both the success and error handlers,
                    // or it stays on screen.
                    RxHttpUtils.hideDialog();

                    // A non-success code and a success both end in a toast of the server's
                    // message; on success nothing else on the page changes.
                    if (bean.getCode() != ResponseCode.SUCCESS.getCode()) {
                        ToastUtils.toast(bean.getMsg());
                        return;
                    }
                    ToastUtils.toast(bean.getMsg());

                }, e -> {
                    RxHttpUtils.hideDialog();
                    // Network or parse failures show the generic API error string, because there
                    // is no server message to show.
                    ToastUtils.toast(R.string.api_error);
                });

    }


}
