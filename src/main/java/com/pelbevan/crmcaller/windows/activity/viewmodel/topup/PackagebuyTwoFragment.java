/*
 * Second step of package purchase: loads an employee list from "home/user/personnelList", lets the
 * user search it by keyword and tick employees, then opens PackagebuyThreeFragment. initWidget
 * triggers initData, which sends the first request with an empty keyword and reads the package and
 * time length from this fragment's arguments. Each successful response builds a new
 * EmployeesAdapter, and the submit and search listeners always act on whichever adapter was built
 * last. On submit, the received package and time length are passed on unchanged, together with the
 * selected ids and names from the adapter, and the static mCurrActivity is set to the hosting
 * activity.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.PackageBean;
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean;
import com.pelbevan.crmcaller.entity.bean.UseFinaceListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.adapter.EmployeesAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.*;

@Page(name = "PackagebuyTwoFragment", anim = CoreAnim.none)
public class PackagebuyTwoFragment extends BaseSubFragment {
    /**
     * Prefix for every log line this fragment writes, so its entries can be filtered together.
     */
    public static final String TAG = "PackagebuyTwoFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.mRvEmployess)
    RecyclerView mRvEmployess;
    @BindView(R.id.mTvEmployeesTotal)
    TextView mTvEmployeesTotal;
    @BindView(R.id.mEtSeach)
    EditText mEtSeach;
    @BindView(R.id.mBtnSeach)
    Button mBtnSeach;
    @BindView(R.id.tv_buy_package2_total_num)
    TextView mTvTotal;
    /**
     * Stays null until the first successful response and is replaced on every later one; submit
     * does nothing while it is null.
     */
    private EmployeesAdapter mEmployeesAdapter;
    private List<UseFinaceListBean.User_list> mDatas = new ArrayList<>();
    /**
     * Both values come from this fragment's arguments and are forwarded to the next step without
     * change.
     */
    private PackageBean mPackageData;
    private String mTimeLength;

    /**
     * The same keys are used to read this fragment's arguments and to fill the Bundle for
     * PackagebuyThreeFragment, so the previous step must write its values under these names.
     */
    public final static String SELECT_PACKAGE_DATA = "select_package_data";
    public final static String SELECT_TIME_LENGTH = "select_time_length";
    public final static String SELECT_PERSONEL_ID_LIST = "select_personel_id_list";
    public final static String SELECT_PERSONEL_NAME_LIST = "select_personel_name_list";
    /**
     * Static, so it keeps the last activity assigned on submit after this fragment instance is
     * gone.
     */
    public static Activity mCurrActivity;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_package2;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.new_common_background));
        titleBar.setTitle("套餐购买");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        //沉浸式标题栏
        ViewGroup.MarginLayoutParams paramsTitleBar = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        paramsTitleBar.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(paramsTitleBar);

        titleBar.setLeftClickListener(v -> popToBack());

        // The layout manager is set here, before any adapter exists, because refreshData attaches
        // a new adapter on each response.
        mRvEmployess.setLayoutManager(new LinearLayoutManager(getActivity()));

        initData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Submit is ignored until a list has loaded, and it is stopped with a toast when no
        // employee is selected.
        btnSubmit.setOnClickListener(v -> {
            LogUtil.logi(TAG + "initListeners() mEmployeesAdapter = " + mEmployeesAdapter);
            if (mEmployeesAdapter == null) {
                return;
            }
            if (!mEmployeesAdapter.getIsSelectData()){
                ToastUtils.toast("请选择员工!");
                return;
            }

            LogUtil.logi(TAG + "initListeners() 启动 PackagebuyThreeFragment "
                    + "mPackageData = " + mPackageData
                    + ", mTimeLength = " + mTimeLength
                    + ", mEmployeesAdapter.getSelectDataId() = " + mEmployeesAdapter.getSelectDataId()
                    + ", mEmployeesAdapter.getSelectDataName() = " + mEmployeesAdapter.getSelectDataName());

            // The package and time length are put in the Bundle only when present, so the next
            // page gets null for a key that was left out.
            Bundle newBundle = new Bundle();
            if (mPackageData != null){
                newBundle.putSerializable(SELECT_PACKAGE_DATA, mPackageData);
            }
            if (!TextUtils.isEmpty(mTimeLength)){
                newBundle.putString(SELECT_TIME_LENGTH, mTimeLength);
            }
            newBundle.putIntegerArrayList(SELECT_PERSONEL_ID_LIST, mEmployeesAdapter.getSelectDataId());
            newBundle.putStringArrayList(SELECT_PERSONEL_NAME_LIST, mEmployeesAdapter.getSelectDataName());
            openNewPageSlide(PackagebuyThreeFragment.class, newBundle);

            LogUtil.logi(TAG + "initListeners() mCurrActivity = " + mCurrActivity + ", getActivity() = " + getActivity());
            // Runs after openNewPageSlide, so the next page is already opening by the time the
            // activity is stored.
            mCurrActivity = getActivity();
        });

        //查询
        mBtnSeach.setOnClickListener(v -> {
            // The displayed total goes back to "0" because refreshData replaces the adapter, and
            // the count from the old list no longer applies.
            mTvTotal.setText("0");
            refreshData(mEtSeach.getText().toString());
        });
    }

    private void initData() {
        // The request is sent first, and the arguments are read while it is still in flight; the
        // response handler does not use mPackageData or mTimeLength.
        refreshData("");

        Bundle newBundle = getArguments();
        if (newBundle != null){
            mPackageData = (PackageBean) newBundle.getSerializable(SELECT_PACKAGE_DATA);
            mTimeLength = newBundle.getString(SELECT_TIME_LENGTH);
        }

        LogUtil.logi(TAG + "initData() mPackageData = " + mPackageData
            + ", mTimeLength = " + mTimeLength
        );
    }

    /**
     * Fetches employees that match seachStr, sent as "keywords"; initData passes "" for the first
     * load.
     */
    private void refreshData(String seachStr) {
        String hostUrl = "home/user/personnelList";
        // This instance is created with getInstanceForLoading, and both the success and error
        // paths call RxHttpUtils.hideDialog.
        RxHttp$JsonParam asyncHttp = RxHttpUtils.getInstanceForLoading(getActivity(), hostUrl);
        asyncHttp.add("keywords", seachStr);
        // RxLife.asOnMain(this) ties the subscription to this fragment's lifecycle and delivers
        // the result on the main thread, so the views can be updated directly.
        asyncHttp.asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PersonnelListBean>>() {
                })).as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    RxHttpUtils.hideDialog();
                    // On a non-success code the server message is shown, and the current adapter
                    // and list stay as they were.
                    if (data.getCode() != ResponseCode.SUCCESS.getCode()) {
                        ToastUtils.toast(data.getMsg());
                        return;
                    }
                    List<PersonnelListBean.ListBean> newDatas = data.getData().getList();

                    // An empty list gets an empty adapter with the no-data view attached to the
                    // root view; any other result, including a null list, goes to the else branch.
                    if (newDatas != null && newDatas.size() == 0){
                        mEmployeesAdapter = new EmployeesAdapter(getActivity(), new ArrayList<>());
                        mRvEmployess.setAdapter(mEmployeesAdapter);

                        mEmployeesAdapter.setEmptyView(R.layout.common_no_data_view, (ViewGroup) getRootView());
                    }else {
                        mEmployeesAdapter = new EmployeesAdapter(getActivity(), newDatas);
                        mRvEmployess.setAdapter(mEmployeesAdapter);

                        // The value the adapter reports as type is written straight into the total
                        // text, so the adapter decides what that count means.
                        mEmployeesAdapter.setSubClickListener((type, position) -> {
                            mTvTotal.setText(type + "");
                        });
                    }

                }, throwable -> {
                    // Network or parse failures are logged, the dialog is hidden and a generic API
                    // error toast is shown; the list is left unchanged.
                    LogUtil.loge("PackagebuyTwoFragment - 请求 home/user/personnelList 发生异常 error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the dialog in case a request is still pending when the view is torn down.
        RxHttpUtils.hideDialog();
    }
}
