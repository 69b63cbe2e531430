/*
 * Lets the user pick employees and submit them for next month's renewal of a package chosen
 * earlier. The package id and name arrive as fragment arguments read in initWidget, which also
 * styles the title bar and loads the full employee list with an empty keyword; the search button
 * reloads it filtered by the typed text. Select-all toggles every row through the adapter, and the
 * submit button only opens a confirmation dialog whose confirm callback calls submit. On success
 * the returned balance is written into the cached user detail, this page is popped and the
 * activity held by PackageContinueTwoFragment is finished.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.BuyResponseResult;
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.adapter.EmployeesAdapter;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.widget.dialog.PackageContinue1Dialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 部分员工续费的提交
 */
@Page(name = "PackageContinueThreeFragment", anim = CoreAnim.none)
public class PackageContinueThreeFragment extends BaseSubFragment {

    public static final String TAG = "PackageContinueThreeFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.mRvEmployess)
    RecyclerView mRvList;
    @BindView(R.id.et_fragment_package_continue_keyword)
    EditText mEtKeyword;
    @BindView(R.id.btnSelect)
    Button mBtnSelect;
    /** 跳转本页面需要的数据 套餐id */
    public static final String SELECT_PACKAGE_ID = "select_package_id";
    /** 跳转本页面需要的数据 套餐名称 */
    public static final String SELECT_PACKAGE_NAME = "select_package_name";
    /**
     * Rebuilt on every successful list load and null until the first one, which selectAll and
     * showDialog both check for.
     */
    private EmployeesAdapter mEmployeesAdapter;
    /** 套餐id */
    private int mPackageId;
    /** 套餐名称 */
    private String mPackageName;
    /** 全选的状态 */
    private boolean isSelectAll;
    /**
     * Created on the first submit tap and reused afterwards; only its hint text is set again on
     * each show.
     */
    private PackageContinue1Dialog mPackageContinue1Dialog;
    /** 弹框相关的回调 */
    private PackageContinue1Dialog.OnCallResult mOnCallResult = new PackageContinue1Dialog.OnCallResult() {

        @Override
        public void onConfirm() {
            // Confirming the dialog is the only path that reaches submit.
            submit();
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any loading dialog a still-running request may have left showing, so it does not
        // outlive this view.
        RxHttpUtils.hideDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_continue_three;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.new_common_background));
        titleBar.setTitle("套餐续费");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // Pushes the title bar down by the status bar height; the cast assumes the parent gives
        // margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        titleBar.setLeftClickListener(v -> popToBack());

        // Without arguments mPackageId keeps its default 0 and mPackageName stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPackageId = bundle.getInt(SELECT_PACKAGE_ID);
            mPackageName = bundle.getString(SELECT_PACKAGE_NAME);
        }
        LogUtil.logi(TAG + "initWidget() mPackageId = " + mPackageId + ", mPackageName = " + mPackageName);

        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An empty keyword requests the unfiltered list.
        refreshData("");
    }

    /**
     * Fetches personnel matching keywords and installs a new adapter; the request helper shows a
     * loading dialog, which both the success and error callbacks hide.
     */
    private void refreshData(String keywords) {
        RxHttpUtils.getInstanceForLoading(getActivity(), "home/user/personnelList")
                .add("keywords", keywords)
                .asParser(new JsonParser<BaseResponseBean<PersonnelListBean>>(new TypeToken<BaseResponseBean<PersonnelListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(objectBaseResponseBean -> {
                    RxHttpUtils.hideDialog();
                    // A non-success code shows the server message and leaves the current list and
                    // adapter as they were.
                    if (objectBaseResponseBean.getCode() != ResponseCode.SUCCESS.getCode()) {
                        ToastUtils.toast(objectBaseResponseBean.getMsg());
                        return;
                    }
                    PersonnelListBean data = objectBaseResponseBean.getData();

                    List<PersonnelListBean.ListBean> mResultData = data.getList();
                    // An empty list still gets an adapter, backed by a new list, so the no-data
                    // layout can be attached to the root view; otherwise the received list is
                    // handed to the adapter directly.
                    if (mResultData != null && mResultData.size() == 0) {
                        mEmployeesAdapter = new EmployeesAdapter(getActivity(), new ArrayList<>());
                        mRvList.setAdapter(mEmployeesAdapter);
                        mEmployeesAdapter.setEmptyView(R.layout.common_no_data_view, (ViewGroup) getRootView());
                    } else {
                        mEmployeesAdapter = new EmployeesAdapter(getActivity(), mResultData);
                        mRvList.setAdapter(mEmployeesAdapter);
                    }
                }, throwable -> {
                    // Network or parse failures are logged and reported with a generic error
                    // toast; the list on screen is unchanged.
                    LogUtil.loge(TAG + "请求 " + "home/user/personnelList" + " 发生异常" + " error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /** 搜索 */
    @OnClick(R.id.btn_fragment_package_continue_seatch)
    public void search(View view) {
        // Text is sent as typed, so an empty box reloads the full list.
        String keyword = mEtKeyword.getText().toString();
        refreshData(keyword);
    }

    /** 全选 */
    @OnClick(R.id.btnSelect)
    public void selectAll(View view) {
        // Before the first successful load there is nothing to select, so the tap is ignored and
        // isSelectAll stays unchanged.
        if (mEmployeesAdapter == null) {
            return;
        }
        // isSelectAll flips on each tap and the new value goes to the adapter in the same
        // expression: from false, the tap stores true, marks all rows and relabels the button to
        // cancel select-all.
        if (isSelectAll) {
            mEmployeesAdapter.selectAllStatus(isSelectAll = false);
            mBtnSelect.setText("全选");
        } else {
            mBtnSelect.setText("取消全选");
            mEmployeesAdapter.selectAllStatus(isSelectAll = true);
        }
    }

    /** 提交 */
    @OnClick(R.id.btnSubmit)
    public void showDialog() {
        // Requires a loaded adapter whose getIsSelectData reports a selection; otherwise a toast
        // asks for employees and no dialog opens.
        boolean isSelectData = mEmployeesAdapter != null && mEmployeesAdapter.getIsSelectData();
        if (!isSelectData) {
            ToastUtils.toast("请选择员工!");
            return;
        }
        if (mPackageContinue1Dialog == null) {
            mPackageContinue1Dialog = new PackageContinue1Dialog(getActivity(), mOnCallResult);
        }
        // The hint is rebuilt on each tap so it names the current package.
        mPackageContinue1Dialog.setHintTxt("确定将 [ " + mPackageName + " ] 作为次月的续费套餐吗?");
        mPackageContinue1Dialog.show();
    }

    /** 提交 */
    private void submit() {
        // Reached only through the dialog, which showDialog opens only once mEmployeesAdapter
        // exists, so the adapter is set here.
        List<?> selectData = mEmployeesAdapter.getSelectDataId();
        // Posts the selected ids, converted to an array, as user_arr together with package_id.
        RxHttpUtils.getInstanceForLoading(getActivity(), "home/Finance/chooseRenewPackagePost", "正在提交数据")
                .add("user_arr", selectData.toArray())
                .add("package_id", mPackageId)
                .asParser(new JsonParser<BaseResponseBean<BuyResponseResult>>(new TypeToken<BaseResponseBean<BuyResponseResult>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(objectBaseResponseBean -> {
                    RxHttpUtils.hideDialog();
                    if (objectBaseResponseBean.getCode() != ResponseCode.SUCCESS.getCode()) {
                        ToastUtils.toast(objectBaseResponseBean.getMsg());
                        return;
                    }
                    // 更新余额缓存
                    BuyResponseResult responseBody = objectBaseResponseBean.getData();
                    // The returned balance replaces the cached company balance before the page
                    // closes, so later reads of the cache see the new amount.
                    updateCompanyBalance(responseBody.getBalance());
                    // 关闭当前界面
                    ((XPageActivity) getActivity()).popPage();
                    // mCurrActivity is a static field of PackageContinueTwoFragment; when it is
                    // set, finishing it closes that screen too.
                    if (PackageContinueTwoFragment.mCurrActivity != null) {
                        PackageContinueTwoFragment.mCurrActivity.finish();
                    }
                    ToastUtils.toast(objectBaseResponseBean.getMsg());
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 " + "home/Finance/chooseRenewPackagePost" + " 发生异常" + " error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /** 更新公司余额 */
    private void updateCompanyBalance(String company_balance) {
        // Reads the shared user detail cache, changes only company_balance and saves every other
        // cached field back as read.
        UserDetail userDetail = SpCacheUtils.getUserDetailCache();
        userDetail.setCompany_balance(company_balance);
        SpCacheUtils.saveUserDetailCache(userDetail);
    }

}
