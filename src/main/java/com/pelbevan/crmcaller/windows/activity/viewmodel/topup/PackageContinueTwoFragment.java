/*
 * Lists the packages that can be renewed for selected staff and forwards the chosen one to
 * PackageContinueThreeFragment. initWidget styles the title bar and requests
 * home/Finance/packageList. Only when that request succeeds with a non-empty list does it create
 * the adapter and its single-selection click handler. The submit button reads the choice back from
 * the adapter, so it only prompts for a choice until the list has loaded and an item has been
 * tapped.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.PackageBean;
import com.pelbevan.crmcaller.entity.bean.PackageBeanList;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.adapter.PackageListAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.List;

/**
 * 套餐续费
 * desc  部分员工单独续费
 */
@Page(name = "PackageContinueTwoFragment", anim = CoreAnim.none)
public class PackageContinueTwoFragment extends BaseSubFragment {

    public static final String TAG = "PackageContinueTwoFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.rv_RecyclerView)
    RecyclerView rv_RecyclerView;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    private PackageListAdapter mAdapter;
    /**
     * The field is static, so it is shared by every instance and outlives this fragment; in this
     * class it is assigned only on submit and is null until then.
     */
    public static Activity mCurrActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_continue_two;
    }

    @Override
    protected boolean isTranslucentWhite() {
        return true;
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

        RxHttpUtils.getInstanceForLoading(getActivity(), "home/Finance/packageList")
                .asParser(new JsonParser<BaseResponseBean<PackageBeanList>>(new TypeToken<BaseResponseBean<PackageBeanList>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(objectBaseResponseBean -> {
                    RxHttpUtils.hideDialog();
                    // Only code 1 fills the list; any other code shows the server message and
                    // leaves mAdapter null, which the submit check then catches.
                    if (objectBaseResponseBean.getCode() == 1) {
                        List<PackageBean> data = objectBaseResponseBean.getData().getList();
                        // An empty list also leaves mAdapter null, so no layout manager or adapter
                        // is set and submit keeps asking for a choice.
                        if (!data.isEmpty()) {
                            // This is the same list object, not a copy; it is handed to the
                            // adapter and captured by the click handler, so the selection flags
                            // set below live on it.
                            List<PackageBean> recommendedList = data;

                            rv_RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            mAdapter = new PackageListAdapter(requireActivity(), recommendedList);
                            rv_RecyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                                // Every flag is cleared before the tapped one is set, which keeps
                                // at most one package selected; for example, tapping item 2 after
                                // item 0 leaves only item 2 true.
                                for (int i = 0; i < recommendedList.size(); i++) {
                                    recommendedList.get(i).setSelected(false);
                                }
                                recommendedList.get(position).setSelected(true);
                                // The tapped package is passed to the adapter; submit later reads
                                // the choice back through getClickId and getClickPackageName.
                                mAdapter.setSelectData(recommendedList.get(position));
                                // A full refresh redraws both rows that change, the old selection
                                // and the new one.
                                adapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        ToastUtils.toast(objectBaseResponseBean.getMsg());
                    }
                }, throwable -> {
            LogUtil.loge(TAG + "请求 " + "home/Finance/packageList" + " 发生异常" + " error = " + throwable);
            RxHttpUtils.hideDialog();
            ToastUtils.toast(R.string.api_error);
        });

        btnSubmit.setOnClickListener(view -> {
            // Submit is blocked when no list was loaded (mAdapter is null) or when getClickId
            // returns -1100, which this check treats as no package chosen.
            if (mAdapter == null || mAdapter.getClickId() == -1100) {
                LogUtil.loge(TAG + "initWidget() btnSubmit 请先选择套餐!");
                ToastUtils.toast("请先选择套餐!");
                return;
            }
            LogUtil.logi(TAG + "initWidget() btnSubmit mAdapter.getClickId() = " + mAdapter.getClickId() + ", mAdapter.getClickPackageName() = " + mAdapter.getClickPackageName());
            Bundle bundle = new Bundle();
            bundle.putInt(PackageContinueThreeFragment.SELECT_PACKAGE_ID, mAdapter.getClickId());
            bundle.putString(PackageContinueThreeFragment.SELECT_PACKAGE_NAME, mAdapter.getClickPackageName());
            openNewPageSlide(PackageContinueThreeFragment.class, bundle);

            // 保存当前Activity, 续费提交成功后将其关闭
            mCurrActivity = getActivity();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog is hidden when the view goes away, because RxLife drops a pending
        // request's callbacks with this lifecycle, and those callbacks would otherwise be what
        // hides it.
        RxHttpUtils.hideDialog();
    }
}
