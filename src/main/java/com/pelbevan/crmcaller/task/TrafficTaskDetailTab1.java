/*
 * Lists a task's uncalled numbers, fetched page by page from home/task/task_number_index, and lets
 * the user start a call by tapping one. newInstance stores the task id in the arguments, and
 * initViews reads it back, sets up pull-to-refresh and the adapter, and loads page 1.
 * initListeners then wires item taps and load-more. getData serves every load: with flag true it
 * replaces the list or shows the empty view, with flag false it appends a page. A tap stores the
 * number in startCall_mobil and calls onCall; when handleSuccess runs, it opens CallerActivity
 * with that stored number.
 */
package com.pelbevan.crmcaller.task;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.task.bean.UncallInfo;
import com.pelbevan.crmcaller.task.bean.UncallList;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.adapter.task.UncallAdapter;
import com.pelbevan.crmcaller.windows.common.FaceVerifyHandleFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TrafficTaskDetailTab1 extends FaceVerifyHandleFragment {

    public static final String TAG = "TrafficTaskDetailTab1 - ";
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;

    /**
     * Sent as the id of every request; both this and show stay 0 if no arguments were set.
     */
    private int taskid;
    private int show;
    /**
     * Last page requested; starts at 1 because initViews loads page 1 before any load-more can
     * happen.
     */
    private int page = 1;
    /**
     * Mirrors what was handed to the adapter: cleared and refilled on a refresh, extended on
     * load-more.
     */
    private List<UncallInfo> mDatas = new ArrayList<>();
    private UncallAdapter mAdapter;
    /**
     * Set from last_page of each successful response; at its start value of 1, a load-more before
     * the first response ends with no more data.
     */
    private int totalPage = 1;
    /**
     * Number of the last tapped row, kept so handleSuccess, which takes no argument, can pass it
     * on.
     */
    private String startCall_mobil;

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_traffic_task;
    }

    @Override
    protected void handleSuccess() {
        // Opens CallerActivity with the stored number under the k_phone_num extra; if no row has
        // been tapped yet, the value is null.
        LogUtil.logi(TAG+"handleSuccess() 被调用 KeyConsts.K_PHONE = "+"k_phone_num"+", startCall_mobil = " + startCall_mobil);
        ActivityUtils.startActivity(CallerActivity.class,"k_phone_num",startCall_mobil);
    }

    public static TrafficTaskDetailTab1 newInstance(int taskId,int show) {
        LogUtil.logi(TAG+"newInstance() 被调用 taskid = "+taskId+", show_status = " + show);
        Bundle bundle = new Bundle();
        // The task_id and show_status keys must match the ones read in initViews.
        bundle.putInt("task_id", taskId);
        bundle.putInt("show_status", show);
        TrafficTaskDetailTab1 trafficTaskDetailTab1 = new TrafficTaskDetailTab1();
        trafficTaskDetailTab1.setArguments(bundle);
        return trafficTaskDetailTab1;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            taskid = arguments.getInt("task_id");
            show  = arguments.getInt("show_status");
        }

        LogUtil.logi(TAG+"initViews() taskid = "+taskid+", show = " + show);

        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        // Load-more does not fire while the list is shorter than the screen, so a short first page
        // cannot trigger a page-2 request.
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            // The refresh indicator closes at once rather than when the response arrives; page
            // then resets to 1 and the result replaces the list.
            refreshLayout.finishRefresh();
            page = 1;
            getData(page, true);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new UncallAdapter();
        recyclerView.setAdapter(mAdapter);
        // Initial load with flag true, so the result either replaces the list or shows the no-data
        // layout.
        getData(1, true);
    }

    @Override
    protected void initWidget() {

    }

    /**
     * Lets other code force a reload; the effect is the same as a pull-to-refresh.
     */
    public void refreshData() {
        LogUtil.logi(TAG+"refreshData() 被调用 page = " + page);
        page = 1;
        getData(page, true);
    }

    /**
     * The page parameter shadows the field, which is why the error handler writes this.page. Only
     * code 1 counts as success; any other code toasts the server message and leaves the list
     * unchanged.
     */
    private void getData(int page, boolean flag) {
        RxHttpUtils.postJson("home/task/task_number_index")
                .add("page", page)
                .add("id", taskid)
                .add("call_status","0")
                .asParser(new JsonParser<BaseResponseBean<UncallList>>(new TypeToken<BaseResponseBean<UncallList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    if (data.getCode() == 1) {
                        // 请求成功
                        totalPage = data.getData().getLast_page();
                        List<UncallInfo> list = data.getData().getList();
                        if (flag) {
                            if (list.isEmpty()) {
                                // The null check covers a response that arrives after unbind has
                                // cleared the bound view.
                                if(mMultipleStatusView!=null){
                                    mMultipleStatusView.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                }
                            } else {
                                if(mMultipleStatusView!=null){
                                    mMultipleStatusView.showContent();
                                }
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
                    LogUtil.loge(TAG + "请求 home/task/task_number_index 发生异常 error = " + error);
                    // A failed load-more rolls the field back, so the next load-more retries the
                    // same page: a failed request for page 3 sets page to 2, and the next
                    // load-more raises it to 3 again. A failed refresh leaves page at 1.
                    if (!flag) {
                        this.page = page - 1;
                    }
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener((itemView, data, pos) -> startCall(data.getMobile()));
        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            // Example: with totalPage 3, page 3 ends with no more data, while page 2 becomes 3 and
            // page 3 is fetched and appended.
            if (page >= totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
                // The footer closes before the request is sent, without waiting for the result.
                refreshLayout.finishLoadMore();
                getData(page, false);
            }
        });
    }

    private void startCall(String mobile) {
        LogUtil.logi(TAG + "startCall() 被调用 mobile = " + mobile);
        Constants.IS_CLEW = false;
        // Must be set before onCall, because handleSuccess reads this field rather than taking the
        // number.
        startCall_mobil = mobile;
        this.onCall(mobile);
    }
}
