/*
 * Shows a paged list fetched from the "home/task/get_remind_index" endpoint, with pull-to-refresh,
 * load-more and a retry button. The fields page, isRefresh and totalPage are shared between the
 * listeners, onResume and getData. Each caller sets them and then calls getData, which either
 * replaces or appends the adapter contents and records the last page number. The floating button
 * opens AddTipSubFragment empty, while tapping an item opens it with that item's id.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.bean.TipListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.AddTipSubFragment;
import com.pelbevan.crmcaller.windows.adapter.log.TipAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.tip.ToastUtils;

@Page(anim = CoreAnim.none, name = "TipFragment")
public class TipFragment extends BaseFragment {
    public static final String TAG = "TipFragment - ";
    @BindView(R.id.recyclerView)
    RecyclerView mRecycler;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mStatusView;
    @BindView(R.id.fab_tip)
    AppCompatImageView mFab;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;
    private TipAdapter mAdapter;
    /**
     * Page number most recently requested, starting at 1.
     */
    private int page = 1;
    private boolean isRefresh = true;
    /**
     * Stays 0 until a successful response sets it from last_page, so a load-more before then sees
     * 1 >= 0 and reports no more data.
     */
    private int totalPage = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tip;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        sm_refresh.setRefreshHeader(new ClassicsHeader(mRecycler.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        // Resetting to page 1 in refresh mode makes getData replace the adapter contents rather
        // than append to them.
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh();
            this.page = 1;
            isRefresh = true;
            getData(page, isRefresh);
        });
        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            // For example, page 3 with totalPage 3 stops here. Otherwise page is advanced before
            // the request and rolled back in getData's error handler if the request fails.
            if (page >= totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                page++;
                isRefresh = false;
                getData(page, isRefresh);
            }
        });
        mAdapter = new TipAdapter((BaseActivity) mActivity);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(manager);
        mRecycler.setAdapter(mAdapter);
        // Retries with whatever page and mode the fields currently hold.
        mStatusView.setOnRetryClickListener(v -> {
            getData(page, isRefresh);
        });

        // First load is page 1 in refresh mode, using the field defaults.
        getData(page, isRefresh);
    }

    @Override
    protected void initListeners() {
        mFab.setOnClickListener(v -> {
            openNewPageSlide(AddTipSubFragment.class);
        });

        // The id is converted with Integer.valueOf before being passed under "k_remind_id".
        mAdapter.setOnClickEventListener(remindId -> {
            openNewPageSlide(AddTipSubFragment.class, "k_remind_id", Integer.valueOf(remindId));
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cache key acts as a one-shot signal to reload from page 1. Removing it afterwards
        // stops later resumes from reloading again.
        if (MemCache.hasKey("k_refresh_remindlist")) {
            LogUtil.logi(TAG + "onResume() MemCache.hasKey(KeyConsts.K_REFRESH_REMINDLIST) start");

            this.page = 1;
            isRefresh = true;
            getData(page, true);
            MemCache.remove("k_refresh_remindlist");

            LogUtil.logi(TAG + "onResume() MemCache.hasKey(KeyConsts.K_REFRESH_REMINDLIST) end");
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the response handlers use the values
     * captured for this request.
     */
    private void getData(int page, boolean isRefresh) {
        RxHttpUtils.postJson("home/task/get_remind_index")
                .add("page", page)
                .asParser(new JsonParser<BaseResponseBean<TipListBean>>(new TypeToken<BaseResponseBean<TipListBean>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(r -> {
                    // Only code 1 counts as success. Other codes just show the server message and
                    // leave the list and totalPage unchanged.
                    if (r.getCode() == 1) {
                        if (isRefresh) {
                            // An empty result shows the empty state only in refresh mode. In
                            // load-more mode an empty page is still passed to loadMore.
                            if (ObjectUtils.isEmpty(r.getData().getList())) {
                                // The Optional wrapper skips the call when the status view is
                                // null.
                                Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showEmpty);
                            } else {
                                mAdapter.refresh(r.getData().getList());
                                Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showContent);
                            }
                        } else {
                            mAdapter.loadMore(r.getData().getList());
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showContent);
                        }

                        // Updated on every successful page, so the load-more check uses the latest
                        // count.
                        totalPage = r.getData().getLast_page();
                    } else {
                        ToastUtils.toast(r.getMsg());
                    }
                }, e -> {
                    LogUtil.loge(TAG + "请求 home/task/get_remind_index 发生异常 error = " + e);
                    // Only a failed load-more rolls the field back. For example, if page 4 fails,
                    // the field returns to 3, so the next load-more asks for page 4 again.
                    if (!isRefresh) {
                        this.page = page - 1;
                    }
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
