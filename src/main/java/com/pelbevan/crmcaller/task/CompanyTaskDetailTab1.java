/*
 * Shows one company task's not-yet-called numbers as a paged, pull-to-refresh list, and starts a
 * call when a permitted user taps an entry. initViews reads the task id, sets up the refresh
 * layout and adapter, and loads page 1. initListeners wires taps and load-more. getData posts the
 * page, the task id and call_status "0", then either replaces the list (refresh) or appends to it
 * (load more); page and totalPage track the position. A tap stores the number in startCall_mobil
 * before passing it to onCall, so that handleSuccess can read it when it opens the caller screen.
 */
package com.pelbevan.crmcaller.task;

import android.os.Bundle;
import android.view.ViewGroup;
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
import com.pelbevan.crmcaller.utils.CallPhoneEntranceFlag;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.adapter.task.CompanyTaskUncallAdapter;
import com.pelbevan.crmcaller.windows.common.FaceVerifyHandleFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司任务详情页的未拨打列表
 */

public class CompanyTaskDetailTab1 extends FaceVerifyHandleFragment {
    public static final String TAG = "CompanyTaskDetailTab1 - ";
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;

    private CompanyTaskUncallAdapter mAdapter;

    /**
     * Page last requested, 1-based. It is reset to 1 on every refresh and rolled back by one when
     * a load-more request throws.
     */
    private int page = 1;
    /**
     * Mirror of the shown rows. It is cleared and refilled on a non-empty refresh and appended to
     * on load more.
     */
    private List<UncallInfo> mDatas = new ArrayList<>();
    /**
     * Set by startCall and read by handleSuccess. It is null until the first permitted tap.
     */
    private String startCall_mobil; // 即将要拨打的号码
    /**
     * Read from the "task_id" argument and sent as "id" on every request. It stays 0 if the
     * arguments are missing or lack that key.
     */
    private int taskid;
    /**
     * Last page reported by the server, updated on every successful response. Load-more stops once
     * page reaches it.
     */
    private int totalPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_traffic_task;
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * Opens CallerActivity with the stored number under the key "k_phone_num", then records this
     * list as the call entry point in MainActivity.CALLPHONE_ENTRANCE_FLAG.
     */
    @Override
    protected void handleSuccess() {
        LogUtil.logi(TAG + "handleSuccess() 被调用 KeyConsts.K_PHONE = k_phone_num, startCall_mobil = " + startCall_mobil);
        ActivityUtils.startActivity(CallerActivity.class, "k_phone_num", startCall_mobil);
        MainActivity.CALLPHONE_ENTRANCE_FLAG = CallPhoneEntranceFlag.COMPANY_TASK_PAGE1.getEntranceFlag();
    }

    /**
     * Runs the base behaviour first, then overwrites the shared entry flag with this page's value.
     * The logged value is therefore the one from before the overwrite.
     */
    @Override
    protected void saveCallPhoneEntraceFlag() {
        super.saveCallPhoneEntraceFlag();
        LogUtil.logi(TAG + "saveCallPhoneEntraceFlag() 被调用 MainActivity.CALLPHONE_ENTRANCE_FLAG = " + MainActivity.CALLPHONE_ENTRANCE_FLAG);
        MainActivity.CALLPHONE_ENTRANCE_FLAG = CallPhoneEntranceFlag.COMPANY_TASK_PAGE1.getEntranceFlag();
    }

    /**
     * Puts the task id in the arguments bundle so it survives fragment recreation; initViews reads
     * it back.
     */
    public static CompanyTaskDetailTab1 newInstance(int taskid) {
        LogUtil.logi(TAG + "newInstance() 被调用 taskid = " + taskid);
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskid);

        CompanyTaskDetailTab1 fragment = new CompanyTaskDetailTab1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            taskid = bundle.getInt("task_id");
        }

        LogUtil.logi(TAG + "initViews() taskid = " + taskid);
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);
        // The header is closed at once, before the request returns. The reload then starts again
        // from page 1 and replaces the list.
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh();
            page = 1;
            getData(page, true);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CompanyTaskUncallAdapter();
        recyclerView.setAdapter(mAdapter);
        //拿到第一页数据
        getData(1, true);
    }


    /*
    * 从第一页重新加载数据
    * */
    public void refreshDate() {
        LogUtil.logi(TAG + "refreshDate() 被调用 page = " + page);
        page = 1;
        getData(page, true);
    }

    /**
     * The page parameter shadows the field; only the error handler writes the field. isRefresh
     * selects replace versus append.
     */
    private void getData(int page, final boolean isRefresh) {
        RxHttpUtils.postJson("home/task/task_number_index")
                .add("page", page)
                .add("id", taskid)
                .add("call_status","0")
                .asParser(new JsonParser<BaseResponseBean<UncallList>>(new TypeToken<BaseResponseBean<UncallList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(
                        responseBean -> {
                            if (responseBean.getCode() == 1) {
                                totalPage = responseBean.getData().getLast_page();
                                List<UncallInfo> typeNames = responseBean.getData().getList();
                                if (isRefresh) {
                                    // An empty first page only swaps in the no-data layout; mDatas
                                    // and the adapter keep what they held. The null checks cover a
                                    // status view that is no longer bound when the response
                                    // arrives.
                                    if (typeNames.isEmpty()) {
                                        if (null != mMultipleStatusView) {
                                            mMultipleStatusView.showEmpty(R.layout.common_no_data_view,
                                                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        }
                                    } else {
                                        if (null != mMultipleStatusView) {
                                            mMultipleStatusView.showContent();
                                        }
                                        mDatas.clear();
                                        mDatas.addAll(typeNames);
                                        mAdapter.refresh(typeNames);
                                    }
                                } else {
                                    // Load-more path: an empty page appends nothing and leaves the
                                    // list unchanged.
                                    mDatas.addAll(typeNames);
                                    mAdapter.loadMore(typeNames);
                                }
                            } else {
                                ToastUtils.toast(responseBean.getMsg());
                            }
                        },
                        throwable -> {
                            LogUtil.loge(TAG + "请求 home/task/task_number_index 发生异常 error = " + throwable);
                            ToastUtils.toast(R.string.api_error);
                            // Sets the field to the page before the one requested. For example, a
                            // failed load of page 3 leaves page at 2, so the next load-more asks
                            // for page 3 again.
                            if (!isRefresh) {
                                this.page = page - 1;
                            }
                        }
                );
    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener((view, itemInfo, position) -> {
            // Rapid repeated taps on the same view are dropped, so one tap sequence starts at most
            // one call.
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            //只有 user_type 为 4 的用户才能拨打
            if (SpCacheUtils.getUserDetailCache().getUser_type() == 4) {
                // Only users whose cached user_type is 4 reach the call path; taps from anyone
                // else do nothing.
                startCall(itemInfo.getMobile());
            }
        });

        sm_refresh.setOnLoadMoreListener(refreshlayout -> {
            // With page 3 and totalPage 3 the footer shows "no more data". With page 2 and
            // totalPage 5, page becomes 3 and page 3 is fetched as an append. The footer is closed
            // before that request finishes.
            if (page >= totalPage) {
                refreshlayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
                refreshlayout.finishLoadMore();
                getData(page, false);
            }
        });
    }

    /**
     * Clears Constants.IS_CLEW and stores the number before onCall, so the field holds this number
     * when handleSuccess reads it.
     */
    private void startCall(String mobile) {
        LogUtil.logi(TAG + "startCall() 被调用 mobile = " + mobile);
        Constants.IS_CLEW = false;
        startCall_mobil = mobile;
        onCall(startCall_mobil);
    }
}
