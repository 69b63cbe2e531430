/*
 * Employee selection step of package renewal. It lists employees from home/user/personnelList,
 * optionally filtered by a keyword, and lets the user tick some or all of them. The ticked
 * employees are then submitted for the package chosen on the previous page. That package's id and
 * name arrive in the arguments bundle under SELECT_PACKAGE_ID and SELECT_PACKAGE_NAME. Every
 * successful load replaces the adapter, and select-all, the confirmation dialog and submit all act
 * on whichever adapter is current. After a successful submit the page pops itself and finishes the
 * activity that PackageContinueTwoFragemt recorded.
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

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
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
 * 选择那些员工续费
 */
@Page(name = "PackageContinueThreeFragemt", anim = CoreAnim.none)
public class PackageContinueThreeFragemt extends BaseSubFragment {

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.mRvEmployess)
    RecyclerView mRvList;

    @BindView(R.id.et_fragment_package_continue_keyword)
    EditText mEtKeyword;

    @BindView(R.id.btnSelect)
    Button mBtnSelect;

    /**
     * Stays null until the first successful response arrives, which is why selectAll and
     * showDialog check it before use.
     */
    EmployeesAdapter mEmployeesAdapter;

    private PackageContinue1Dialog mPackageContinue1Dialog;

    //是否全选
    private boolean isSelectAll;
    //得到上个页面选中套餐ID
    private int mPackageId;
    //得到上个页面选中套餐名称
    private String mPackageName;
    /**
     * Keys shared with PackageContinueTwoFragemt, which fills them; a missing key reads as 0 for
     * the id and null for the name.
     */
    public static final String SELECT_PACKAGE_ID = "select_package_id";
    public static final String SELECT_PACKAGE_NAME = "select_package_name";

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
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(v -> popToBack());

        Bundle bundle = getArguments();
        // Without arguments, mPackageId stays 0 and mPackageName stays null, and String.format
        // then prints "null" inside the confirmation hint.
        if (bundle != null) {
            mPackageId = bundle.getInt(SELECT_PACKAGE_ID);
            mPackageName = bundle.getString(SELECT_PACKAGE_NAME);
        }

        //初始显示全部
        refreshData("");
        // Set after the first request has started; the response is delivered on the main thread
        // only after initWidget returns, so the layout manager is in place before an adapter is
        // attached.
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @OnClick(R.id.btn_fragment_package_continue_seatch)
    public void search(View view) {
        // The keyword is sent as typed, so an empty box reloads the full list, the same as the
        // first load.
        refreshData(mEtKeyword.getText().toString());
    }

    private void refreshData(String keywords) {

        // Each successful response builds a new adapter, so ticks made on the previous list are
        // discarded.
        RxHttpUtils.getInstanceForLoading(getActivity(), "home/user/personnelList")
                .add("keywords", keywords)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PersonnelListBean>>() {
                }))
                .as(com.rxjava.rxlife.RxLife.asOnMain(this))
                .subscribe(bean -> {
                    RxHttpUtils.hideDialog();
                    if (bean.getCode() != ResponseCode.SUCCESS.getCode()) {
                        ToastUtils.toast(bean.getMsg());
                    } else {
                        //没有数据时显示空布局
                        List<PersonnelListBean.ListBean> list = bean.getData().getList();
                        // An empty list gets an empty adapter with the shared no-data layout as
                        // its empty view; a null list goes to the else branch and is passed to the
                        // adapter unchanged.
                        if (list != null && list.size() == 0) {
                            mEmployeesAdapter = new EmployeesAdapter(getActivity(), new ArrayList<>());
                            mRvList.setAdapter(mEmployeesAdapter);
                            mEmployeesAdapter.setEmptyView(R.layout.common_no_data_view, (ViewGroup) getRootView());
                        } else {
                            mEmployeesAdapter = new EmployeesAdapter(getActivity(), bean.getData().getList());
                            mRvList.setAdapter(mEmployeesAdapter);
                        }
                    }
                }, error -> {
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }


    //全选和取消全选
    @OnClick(R.id.btnSelect)
    public void selectAll(View view) {
        // Before the first load completes there is nothing to tick, so the tap is ignored.
        if (mEmployeesAdapter == null) {
            return;
        }
        // isSelectAll and the button label change together: when false the label reads "select
        // all" and the next tap ticks everything; when true it reads "deselect all" and the next
        // tap clears every tick.
        if (isSelectAll) {
            //取消全选
            mEmployeesAdapter.selectAllStatus(false);
            isSelectAll = false;
            mBtnSelect.setText("全选");
        } else {
            //全选
            mBtnSelect.setText("取消全选");
            mEmployeesAdapter.selectAllStatus(true);
            isSelectAll = true;
        }
    }


    //弹出加入对话框
    @OnClick(R.id.btnSubmit)
    public void showDialog() {

        //判断是否选中数据
        if (mEmployeesAdapter == null || !mEmployeesAdapter.getIsSelectData()) {
            // Submitting is refused until the adapter reports at least one ticked employee.
            ToastUtils.toast("请选择员工!");
            return;
        }

        if (mPackageContinue1Dialog == null) {
            mPackageContinue1Dialog = new PackageContinue1Dialog(getActivity(), mOnCallResult);
        }
        // Because the dialog is reused, its hint is rewritten on every show with the current
        // package name, asking the user to confirm it as next month's renewal package.
        mPackageContinue1Dialog.setHintTxt(String.format("确定将 [ %s ] 作为次月的续费套餐吗?", mPackageName));
        mPackageContinue1Dialog.show();

    }

    private PackageContinue1Dialog.OnCallResult mOnCallResult = new PackageContinue1Dialog.OnCallResult() {
        @Override
        public void onConfirm() {
            submit();
        }

        @Override
        public void onCancel() {

        }
    };

    private void submit() {

        // mEmployeesAdapter is non-null here, because the dialog that calls submit is shown only
        // after showDialog has checked it.
        ArrayList arrayList = mEmployeesAdapter.getSelectData();

        // Sends the ticked users as an array under user_arr, the package id from the arguments
        // under package_id, and an XX-Device-Type header of android.
        RxHttpUtils.getInstanceForLoading(getActivity(), "home/Finance/chooseRenewPackagePost", "正在提交数据")
                .addHeader("XX-Device-Type", "android")
                .add("user_arr", arrayList.toArray())
                .add("package_id", mPackageId)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe((bean) -> {
                    RxHttpUtils.hideDialog();

                    // On success the page pops itself, then finishes the list activity if one was
                    // recorded, and toasts the server message last; the cast assumes the host is
                    // an XPageActivity.
                    if (bean.getCode() != ResponseCode.SUCCESS.getCode()) {
                        ToastUtils.toast(bean.getMsg());
                        return;
                    }
                    //返回
                    ((XPageActivity) getActivity()).popPage();
                    //返回第一个选择页面
                    if (PackageContinueTwoFragemt.mCurrActivity != null)
                        PackageContinueTwoFragemt.mCurrActivity.finish();

                    ToastUtils.toast(bean.getMsg());

                }, e -> {
                    // On failure the page and its ticks stay as they are, so the user can submit
                    // again.
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });

    }


}
