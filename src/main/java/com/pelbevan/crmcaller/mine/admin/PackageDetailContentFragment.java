/*
 * Shows the contents of one package in a refreshable list, hosted inside a parent
 * PackageDetailFragment that swaps its child fragments. newInstance stores the PackageDetail in
 * the arguments. initViews reads it back, sets the header title, wires the refresh control and the
 * adapter, then calls getData. getData posts the package id and refills the mDatas list that the
 * adapter was built on. Tapping the header asks the parent to switch back to the package list
 * fragment.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.bean.PackageDetail;
import com.pelbevan.crmcaller.entity.bean.PackageDetailContent;
import com.pelbevan.crmcaller.entity.bean.PackageDetailContentList;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.organization.PackageDetailContentAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织下套餐详情 内容
 */
public class PackageDetailContentFragment extends BaseFragment {

    /**
     * Prefix for the error line that getData logs.
     */
    public static final String TAG = "PackageDetailContentFragment - ";

    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.header)
    ConstraintLayout header;

    /**
     * Handed to the adapter when it is built; getData clears and refills this same list in place,
     * then notifies the adapter, instead of assigning a new list.
     */
    private List<PackageDetailContent> mDatas = new ArrayList<>();
    private PackageDetailContentAdapter mAdapter;
    /**
     * Set in initViews from the arguments; getData reads its id, so getData can only run after
     * initViews.
     */
    private PackageDetail packageDetail;

    /**
     * Android re-creates fragments through a public no-argument constructor, so the package is
     * passed through the arguments set in newInstance instead.
     */
    public PackageDetailContentFragment() {
        // 必须有一个空构造函数
    }

    /**
     * The key "key_package_item" must match the one initViews reads back.
     */
    public static Fragment newInstance(PackageDetail packageDetail){
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_package_item", packageDetail);

        PackageDetailContentFragment fragment = new PackageDetailContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_detail;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        // Needs creation through newInstance; a fragment built with the bare constructor has no
        // arguments, and getArguments returns null.
        packageDetail = getArguments().getParcelable("key_package_item");
        // For example, name "Gold" with role number 5 gives the title "Gold(5)".
        String title = packageDetail.getName() + "(" + packageDetail.getRole_num() + ")";
        tvTitle.setText(title);

        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(false);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            // The refresh indicator closes at once rather than waiting for the request to finish.
            refreshLayout.finishRefresh();
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PackageDetailContentAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);

        // First load; later loads come only from pull-to-refresh.
        getData();
    }

    private void getData() {
        // Posts the package id, parses the JSON into a BaseResponseBean holding a
        // PackageDetailContentList, and through RxLife delivers results on the main thread, tied
        // to this fragment's lifecycle.
        RxHttpUtils.postJson("home/Finance/get_package_list_info")
                .add("id", packageDetail.getId())
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PackageDetailContentList>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(r -> {
                    // Only code 1 counts as success; any other code shows the server message as a
                    // toast and leaves the list as it was.
                    if (r.getCode() == 1) {
                        List<PackageDetailContent> list = r.getData().getList();
                        if (list.isEmpty()) {
                            // Both -1 values are MATCH_PARENT, so the no-data layout fills the
                            // status view.
                            mMultipleStatusView.showEmpty(R.layout.common_no_data_view,
                                    new LinearLayout.LayoutParams(-1, -1));
                        } else {
                            // Switching back to content comes first, so a reload after an empty
                            // result shows the list again.
                            mMultipleStatusView.showContent();
                            mDatas.clear();
                            mDatas.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.toast(r.getMsg());
                    }
                }, e -> {
                    // Network or parse failures are logged with the endpoint and shown as a
                    // generic error toast.
                    LogUtil.loge(TAG + "请求 " + "home/Finance/get_package_list_info" + " 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        // The cast assumes the host is a PackageDetailFragment; the parent is looked up once, when
        // the listeners are set.
        PackageDetailFragment fragment = (PackageDetailFragment) getParentFragment();
        // A new list fragment is built on each tap, so the package list loads again.
        header.setOnClickListener(v -> fragment.switchFragment(new PackageDetailTitleFragment()));
    }
}
