/*
 * Shows the finance summary screen: the current package name with its expiry and the company
 * balance, plus entry points to other finance pages. initWidget styles the title bar and then
 * calls getData, which posts to the server and passes the parsed body to setUI to fill the views.
 * Clicks on the bound views all go to onViewClicked, which opens a page by view id. onResume
 * rereads the balance from the cached user details and compares it with the static
 * mCurrCompanyBalance, so the number on screen is refreshed when the cache changes while another
 * page is open.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.FinanceIndexData;
import com.pelbevan.crmcaller.entity.bean.PackageInfo;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.AccountTopupFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.PackageContinueOneFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.PackagebuyOneFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.xuexiang.xutil.tip.ToastUtils;

@Page(anim = CoreAnim.none, name = "财务")
public class FinanceFragment extends BaseSubFragment {

    /**
     * Prefix added to every log line written by this class.
     */
    public static final String TAG = "FinanceFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.tv_package_name)
    TextView tvPackageName;
    @BindView(R.id.tv_dead_line)
    TextView tvDeadLine;
    @BindView(R.id.rl_package)
    RelativeLayout rlPackage;
    @BindView(R.id.tv_balance_num)
    TextView tvBalanceNum;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;
    @BindView(R.id.stv_recharge)
    SuperTextView stvRecharge;
    @BindView(R.id.stv_continue)
    SuperTextView stvContinue;
    @BindView(R.id.stv_buy)
    SuperTextView stvBuy;
    @BindView(R.id.stv_change)
    SuperTextView stvChange;
    @BindView(R.id.stv_package_detail)
    SuperTextView stvPackageDetail;
    @BindView(R.id.stv_bill)
    SuperTextView stvBill;

    /**
     * Static, so it outlives any one instance and holds the last balance shown. setUI writes the
     * server value here and onResume compares the cached value against it to decide whether to
     * redraw.
     */
    private static String mCurrCompanyBalance = "";

    /**
     * Stays null until setUI runs, and also when the response has no package. While it is null the
     * continue and buy clicks do nothing.
     */
    private PackageInfo package_info;

    /**
     * The title bar is set up by hand in initWidget from the bound view rather than returned here.
     */
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance;
    }

    @Override
    protected void initWidget() {

        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("财务");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // The cast assumes the parent gives the title bar margin layout params. Setting the top
        // margin to the status bar height keeps the bar below the status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(params);

        titleBar.setLeftClickListener(v -> {popToBack();});

        getData();
    }

    private void getData() {

        // Posts to the finance index endpoint and parses the body as
        // BaseResponseBean<FinanceIndexData>. RxLife.asOnMain delivers the result on the main
        // thread and ties the subscription to this fragment's lifecycle.
        RxHttpUtils.postJson("home/Finance/finance_index_s")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<FinanceIndexData>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBase -> {
                    // Code 1 means success. Any other code shows the server's message as a toast
                    // and leaves the views unchanged.
                    if (dataBase.getCode() == 1) {
                        setUI(dataBase.getData());
                    } else {
                        ToastUtils.toast(dataBase.getMsg());
                    }
                }, t -> {
                    // Network or parse failures are logged and shown as the generic api_error
                    // toast.
                    LogUtil.loge(TAG+"请求 home/Finance/finance_index_s 发生异常 error = " + t);
                    ToastUtils.toast(R.string.api_error);
                });

    }

    /**
     * When there is no package only the name text is replaced and tvDeadLine keeps whatever it
     * held before. Otherwise a valid_time of "X" is shown as "X到期".
     */
    private void setUI(FinanceIndexData financeIndexData) {
        package_info = financeIndexData.getPackage_info();
        if (package_info == null) {
            tvPackageName.setText("您还没购买套餐");
        } else {
            tvPackageName.setText(package_info.getPackage_name());
            tvDeadLine.setText(package_info.getValid_time()+"到期");
        }

        // A single assignment updates both the static field and the text, so the next onResume
        // compares against this server value.
        tvBalanceNum.setText(mCurrCompanyBalance = financeIndexData.getCompany_balance());
    }

    /**
     * stv_buy2, stv_recharge2 and stv_continue2 have no fields and are bound for clicks only.
     */
    @OnClick({R.id.rl_package, R.id.rl_balance, R.id.stv_recharge, R.id.stv_continue, R.id.stv_buy, R.id.stv_change, R.id.stv_package_detail, R.id.stv_bill,R.id.stv_buy2,R.id.stv_recharge2,R.id.stv_continue2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // rl_package and stv_change have empty cases, and stv_recharge has no case at all, so
            // clicks on these do nothing.
            case R.id.rl_package:
                break;
            case R.id.rl_balance:
                openNewPageSlide(RechargeRecordFragment.class);
                break;
            case R.id.stv_continue:
                if (package_info != null) {
                    // Passes the package id under "key_package" through the slide-in page helper.
                    openNewPageSlide(RenewalFragment.class, "key_package", package_info.getPackage_id());
                }
                break;
            case R.id.stv_buy:
                if (package_info != null) {
                    LogUtil.loge("packageId",String.valueOf(package_info.getPackage_id()));
                    // Builds the Bundle by hand with the same "key_package" key and opens the page
                    // through openPage instead of the slide helper.
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_package",package_info.getPackage_id());
                    openPage(BuyPackageFragment.class,bundle);
                }
                break;
            case R.id.stv_change:
                break;
            case R.id.stv_package_detail:
                openNewPageSlide(PackageDetailFragment.class);
                break;
            case R.id.stv_bill:
                openNewPageSlide(BillFragment.class);
                break;

            case R.id.stv_buy2:
                openNewPageSlide(PackagebuyOneFragment.class);
                break;

            case R.id.stv_continue2:
                openNewPageSlide(PackageContinueOneFragment.class);
                break;
            case R.id.stv_recharge2:
                openNewPageSlide(AccountTopupFragment.class);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.equals treats two nulls as equal, so the text is set only when the values
        // really differ. For example, if the cache holds "100.00" and "80.00" is shown, both the
        // field and the view become "100.00".
        String companyBalance = SpCacheUtils.getUserDetailCache().getCompany_balance();
        LogUtil.logi(TAG+"onResume() companyBalance = " + companyBalance + ", mCurrCompanyBalance = " + mCurrCompanyBalance);
        if(!TextUtils.equals(companyBalance, mCurrCompanyBalance)) {
            mCurrCompanyBalance = companyBalance;
            tvBalanceNum.setText(companyBalance);
        }
    }
}
