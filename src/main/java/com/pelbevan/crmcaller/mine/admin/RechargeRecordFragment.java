/*
 * Shows a paged list of recharge records from the "home/Finance/recharge_log" endpoint, with
 * pull-to-refresh and load-more. initWidget styles the title bar, wires the refresh layout's
 * listeners and the adapter, then requests page 1. Each listener changes the shared page counter
 * and calls initData, which posts that page number. On success it replaces or appends rows and
 * updates totalPage from the response. A failed load-more rolls the counter back so the same page
 * is requested again, and with no network an error view is shown instead of a request.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.RechargeRecord;
import com.pelbevan.crmcaller.entity.bean.RechargeRecordList;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.buy.RechargeRecordAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.net.NetworkUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
@Page(name = "充值记录", anim = CoreAnim.none)
public class RechargeRecordFragment extends BaseSubFragment {
    public static final String TAG = "RechargeRecordFragment - ";

    /**
     * These four views are filled by RechargeRecordFragment_ViewBinding using the ids shown, and
     * set back to null by its unbind.
     */
    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;

    private RechargeRecordAdapter mAdapter; // 充值记录适配器
    /**
     * Mirrors the rows handed to the adapter: cleared and refilled on a non-empty refresh,
     * appended to on load-more.
     */
    private List<RechargeRecord> mDatas = new ArrayList<>(); // 数据集合

    /**
     * Last page requested: reset to 1 on pull-down, raised before each load-more, and set to
     * pageNum - 1 when a load-more request fails.
     */
    private int page = 1; // 当前页
    /**
     * Overwritten with last_page from each successful response; while it stays at 1, load-more
     * never sends a request.
     */
    private int totalPage = 1; // 总页数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_record;
    }

    @Override
    protected TitleBar initTitle() {
        // The title bar comes from this fragment's layout and is set up in initWidget rather than
        // returned here.
        return null;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("充值记录");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setLeftClickListener(view -> popToBack());

        // 顶部statusbar
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Moves the title bar down by the status bar height so its content sits below the status
        // bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        // 下拉刷新
        ClassicsHeader classicsHeader1 = new ClassicsHeader(recyclerView.getContext());
        sm_refresh.setRefreshHeader(classicsHeader1);

        // 设置加载更多
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        // 设置回弹显示
        sm_refresh.setEnableOverScrollBounce(true);
        // 设置越界拖动
        sm_refresh.setEnableOverScrollDrag(true);
        // Load-more is not triggered while the list is shorter than the visible area.
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);
        // 下拉刷新事件
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            // The header is closed at once, before the request returns, so it never waits on the
            // network result.
            refreshLayout.finishRefresh();
            page = 1;
            // 重新加载第一页
            initData(page, true);
        });

        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            // With totalPage = 3 and page = 3, a drag shows "no more data" and sends nothing; with
            // page = 2, page becomes 3 and page 3 is appended.
            if(page >= totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                page++;
                // 加载更多
                initData(page, false);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // 设置默认动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new RechargeRecordAdapter();
        recyclerView.setAdapter(mAdapter);
        // First load; page is already 1 from its initializer.
        initData(1, true);
    }

    private void initData(int pageNum, boolean isRefresh) {
        // With no network no request is made, and the list area is covered by the no-network
        // layout.
        if (!NetworkUtils.isHaveInternet()) {
            LogUtil.loge(TAG + "initData() 此时没有网络 page = " + pageNum + ", isRefresh = " + isRefresh);
            multipleStatusView.showError(R.layout.common_no_net_view, new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }

        // RxLife.asOnMain runs the callbacks on the main thread and ties the subscription to the
        // fragment's lifecycle, so the view updates below happen on the UI thread.
        RxHttpUtils
                .postJson("home/Finance/recharge_log")
                .add("page", pageNum)
                .asParser(new JsonParser<BaseResponseBean<RechargeRecordList>>(new TypeToken<BaseResponseBean<RechargeRecordList>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    // Only code 1 is treated as success; any other code just shows the server
                    // message and leaves rows and totalPage unchanged.
                    if (data.getCode() == 1) {
                        List<RechargeRecord> list = data.getData().getList();
                        totalPage = data.getData().getLast_page();
                        if (isRefresh) { // 下拉刷新
                            // An empty first page shows the empty layout without clearing mDatas
                            // or the adapter.
                            if(list.isEmpty()) { // 没有数据 显示暂无数据页面
                                multipleStatusView.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(
                                        android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                            } else {
                                multipleStatusView.showContent();
                                mDatas.clear();
                                mDatas.addAll(list);
                                mAdapter.refresh(list);
                            }
                        } else { // 上拉加载更多
                            // Load-more appends whatever arrives, even an empty list, and never
                            // switches to the empty view.
                            mDatas.addAll(list);
                            mAdapter.loadMore(list);
                        }
                    } else {
                        ToastUtils.toast(data.getMsg());
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/Finance/recharge_log 发生异常 error = " + throwable);
                    // If page 2 fails after page 1 loaded, page goes back to 1, so the next drag
                    // asks for page 2 again; a failed refresh leaves page at 1.
                    if (!isRefresh) {
                        page = pageNum - 1;
                    }
                    ToastUtils.toast(R.string.api_error);
                });
    }

}
