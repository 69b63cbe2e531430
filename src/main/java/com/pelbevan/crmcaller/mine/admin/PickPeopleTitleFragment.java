/*
 * Loads a role list from the server into a RecyclerView and, when a role is tapped, asks the
 * parent PickPeopleFragment to switch to a PickPeopleContentFragment for that role. initViews
 * builds the list and adapter, then starts the request, whose response refreshes that adapter.
 * initListeners attaches the click handler to the same adapter, so it depends on initViews having
 * already created mAdapter.
 */
package com.pelbevan.crmcaller.mine.admin;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.bean.PackageDetailList;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.organization.PackageDetailTitleAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

public class PickPeopleTitleFragment extends BaseFragment {

    public static final String TAG = "PickPeopleTitleFragment - ";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PackageDetailTitleAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.header_pick_people;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PackageDetailTitleAdapter();
        recyclerView.setAdapter(mAdapter);

        getData();
    }

    private void getData() {
        // RxLife binds the request to this fragment, so results arrive on the main thread and the
        // subscription ends with the fragment's lifecycle.
        RxHttpUtils
                .postJson("home/Finance/get_role_list")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PackageDetailList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // Only code 1 counts as success; any other code toasts the server's message
                    // and leaves the list unchanged.
                    if (bean.getCode() == 1) {
                        mAdapter.refresh(bean.getData().getList());
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, e -> {
                    // Network or parse failures are logged and reported with the generic API error
                    // toast.
                    LogUtil.loge(TAG + "请求 home/Finance/get_role_list 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        // The parent is read once here, and the cast throws if this fragment is hosted by anything
        // other than PickPeopleFragment.
        PickPeopleFragment parentFragment = (PickPeopleFragment) getParentFragment();
        mAdapter.setOnItemClickListener((view, detail, position) -> {
            // The next page gets the tapped role together with the parent's current data from
            // getmDatas.
            parentFragment.switchFragment(PickPeopleContentFragment.newInstance(detail, parentFragment.getmDatas()));
        });
    }

}
