/*
 * Loads a package list from the server into a refreshable list and lets the parent
 * PackageDetailFragment open one package. initViews sets up the refresh control and the adapter,
 * then loads the list. initListeners sets the item click handler, which passes the tapped package
 * to PackageDetailContentFragment.newInstance and asks the parent to swap that fragment in.
 * initListeners uses mAdapter, so it depends on initViews having created it.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 组织下的所有套餐列表
 */
public class PackageDetailTitleFragment extends BaseFragment {

    public static final String TAG = "PackageDetailTitleFragment - ";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;

    /**
     * Created in initViews; initListeners dereferences it.
     */
    private PackageDetailTitleAdapter mAdapter;

    public PackageDetailTitleFragment() {
        // 必须有一个空构造函数
    }

    @Override
    protected int getLayoutId() {
        // The shared layout supplies the recyclerView and srl_common views bound here.
        return R.layout.include_recycler_view_refresh;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(false);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            // The indicator closes at once while the reload runs in the background.
            refreshLayout.finishRefresh();
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PackageDetailTitleAdapter();
        recyclerView.setAdapter(mAdapter);

        getData();
    }

    private void getData() {
        // Sends no parameters; the reply is parsed into a PackageDetailList and delivered on the
        // main thread, bound to this fragment's lifecycle.
        RxHttpUtils.postJson("home/Finance/get_sy_package_list")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PackageDetailList>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(r -> {
                    if (r.getCode() == 1) {
                        // On code 1 the whole list goes to adapter.refresh; any other code only
                        // shows the server message.
                        mAdapter.refresh(r.getData().getList());
                    } else {
                        ToastUtils.toast(r.getMsg());
                    }
                }, e -> {
                    // Failures are logged with the endpoint and shown as a generic error toast.
                    LogUtil.loge(TAG + "请求 " + "home/Finance/get_sy_package_list" + " 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener((itemView, item, position) -> {
            // The parent is looked up and cast on every click, so this fragment must be hosted by
            // a PackageDetailFragment.
            PackageDetailFragment fragment = (PackageDetailFragment) getParentFragment();
            // The tapped PackageDetail travels in the new fragment's arguments.
            fragment.switchFragment(PackageDetailContentFragment.newInstance(item));
        });
    }
}
