/*
 * Shows a paged task list fetched from home/task/task_index, with resource_type "0" and task_type
 * "1" fixed in every request. initViews sets up pull-to-refresh and the adapter and loads page 1;
 * initListeners adds load-more and item taps. getData either replaces the list (flag true) or
 * appends a page (flag false). page and totalPage are shared between getData and the load-more
 * listener. Tapping a task asks the parent TrafficTask fragment to switch to a
 * TrafficTaskDetailFragment built from that item.
 */
package com.pelbevan.crmcaller.task;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.task.bean.TaskItemInfo;
import com.pelbevan.crmcaller.task.bean.TaskList;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.task.TrafficTaskAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this fragment as an XPage page that opens with no transition animation.
 */
@Page(name = "流量任务",anim = CoreAnim.none)
public class TrafficTaskFragment extends BaseFragment {

    public static final String TAG = "TrafficTaskFragment - ";
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;

    /**
     * Last page requested; starts at 1 to match the initial load in initViews.
     */
    private int page = 1;
    private List<TaskItemInfo> mDatas = new ArrayList<>();
    private TrafficTaskAdapter mAdapter;
    /**
     * Set from last_page of each successful response; at its start value of 1, load-more reports
     * no more data until a response says otherwise.
     */
    private int totalPage = 1;


    @Override
    protected TitleBar initTitle() {
        // Builds on the title bar from BaseFragment: hides the left item, sets the tab2 title and
        // applies the color_333333 text colour.
        TitleBar titleBar = super.initTitle();
        titleBar.setLeftVisible(false);
        titleBar.setTitle(R.string.tab2);
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_traffic_task;
    }

    @Override
    protected void initViews() {
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        // Load-more does not fire while the list is shorter than the screen, so a short first page
        // cannot trigger a page-2 request.
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            // The refresh indicator closes at once, not when the response arrives; page resets to
            // 1 and the result replaces the list.
            refreshLayout.finishRefresh();
            page = 1;
            getData(page, true);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TrafficTaskAdapter();
        recyclerView.setAdapter(mAdapter);
        getData(1, true);
    }

    /**
     * The page parameter shadows the field, so the error handler writes this.page to change the
     * shared counter.
     */
    private void getData(int page, boolean flag) {
        RxHttpUtils.postJson("home/task/task_index")
                .add("page", page)
                .add("resource_type", "0")
                .add("task_type", "1")
                .asParser(new JsonParser<BaseResponseBean<TaskList>>(new TypeToken<BaseResponseBean<TaskList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    // Only code 1 counts as success; any other code toasts the server message and
                    // keeps the current rows.
                    if (data.getCode() == 1) {
                        // 请求成功
                        totalPage = data.getData().getLast_page();
                        List<TaskItemInfo> list = data.getData().getList();
                        if (flag) {
                            if (list.isEmpty()) {
                                // An empty first page swaps to the no-data layout, which fills the
                                // whole view.
                                mMultipleStatusView.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            } else {
                                mMultipleStatusView.showContent();
                                mDatas.clear();
                                mDatas.addAll(list);
                                mAdapter.refresh(list);
                            }
                        } else {
                            mDatas.addAll(list);
                            mAdapter.loadMore(list);
                        }
                    } else {
                        ToastUtils.toast(data.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/task_index 发生了异常 error = " + error);
                    // A failed load-more steps page back by one: a failed request for page 3
                    // leaves page at 2, so the next load-more asks for page 3 again.
                    if (!flag) {
                        this.page = page - 1;
                    }
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener((itemView, data, pos) ->
                ((TrafficTask)getParentFragment()).switchFragment(TrafficTaskDetailFragment.newInstance(data)));
        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            // Example: with totalPage 3, page 3 ends with no more data, while page 2 becomes 3,
            // the footer closes, and page 3 is fetched and appended.
            if (page >= totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
                refreshLayout.finishLoadMore();
                getData(page, false);
            }
        });

    }

}
