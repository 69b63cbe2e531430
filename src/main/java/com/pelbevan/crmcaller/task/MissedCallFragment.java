/*
 * Shows a paged list of a task's unconnected call numbers and lets staff users redial them.
 * newInstance packs the task id, task type and TaskMissedCall into arguments; initViews reads
 * them, sets up pull-to-refresh, picks an adapter by task type and loads page 1. getData posts to
 * home/task/unconnected_list and either replaces or appends rows, while the load-more listener in
 * initListeners advances the page field. Tapping a row goes through startCall, which stores the
 * number that handleSuccess later passes to CallerActivity, so startCall must run before
 * handleSuccess.
 */
package com.pelbevan.crmcaller.task;

import android.os.Bundle;
import android.view.ViewGroup;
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
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.task.bean.TaskMissedCall;
import com.pelbevan.crmcaller.task.bean.UncallInfo;
import com.pelbevan.crmcaller.task.bean.UncallList;
import com.pelbevan.crmcaller.utils.CallPhoneEntranceFlag;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.adapter.task.CompanyTaskMissedAdapter;
import com.pelbevan.crmcaller.windows.adapter.task.UncallAdapter;
import com.pelbevan.crmcaller.windows.common.FaceVerifyHandleFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*
* 任务-未接通
*/
public class MissedCallFragment extends FaceVerifyHandleFragment {
    public static final String TAG = "MissedCallFragment - ";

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
     * One-based index of the last page requested; getData rolls it back when a load-more request
     * fails.
     */
    private int page = 1;
    private BaseRecyclerAdapter<UncallInfo> mAdapter;
    /**
     * Sent as the "id" field of every list request and passed on to MissedCallTitleFragment.
     */
    private int taskid;
    private TaskMissedCall taskItem;
    /**
     * 0 selects UncallAdapter; any other value selects CompanyTaskMissedAdapter.
     */
    private int taskType;
    /**
     * Kept alongside the adapter: cleared and refilled on a non-empty refresh, appended to on
     * load-more.
     */
    private List<UncallInfo> mDatas = new ArrayList<>();
    /**
     * Set from the response's last_page and compared with page to decide whether load-more may
     * fetch again.
     */
    private int totalPage = 1;
    /**
     * Holds the number chosen in startCall until handleSuccess sends it to CallerActivity.
     */
    private String startCall_mobil;

    @Override
    protected void handleSuccess() {
        LogUtil.logi(TAG + "handleSuccess() 被调用 KeyConsts.K_PHONE = k_phone_num, startCall_mobil = " + startCall_mobil);
        // The number is passed as an extra under the key "k_phone_num".
        ActivityUtils.startActivity(CallerActivity.class, "k_phone_num", startCall_mobil);
        //判断进入拨打电话页面的途径
        MainActivity.CALLPHONE_ENTRANCE_FLAG = CallPhoneEntranceFlag.COMPANY_TASK_PAGE2.getEntranceFlag();
    }

    @Override
    protected void saveCallPhoneEntraceFlag() {
        // The parent implementation runs first, then the entrance flag is overwritten with this
        // page's value.
        super.saveCallPhoneEntraceFlag();
        LogUtil.logi(TAG + "saveCallPhoneEntraceFlag() 被调用 MainActivity.CALLPHONE_ENTRANCE_FLAG = " + MainActivity.CALLPHONE_ENTRANCE_FLAG);
        //判断进入拨打电话页面的途径
        MainActivity.CALLPHONE_ENTRANCE_FLAG = CallPhoneEntranceFlag.COMPANY_TASK_PAGE2.getEntranceFlag();
    }

    /**
     * The keys written here must match the ones initViews reads; the item must be Parcelable to
     * travel in the Bundle.
     */
    public static Fragment newInstance(int taskid, int TaskType, TaskMissedCall item) {
        LogUtil.logi(TAG + "newInstance() 被调用 taskid = " + taskid + ", taskType = " + TaskType + ", taskItemInfo = " + item);
        Bundle args = new Bundle();
        args.putInt("task_id", taskid);
        args.putInt("task_type", TaskType);
        args.putParcelable("missed_call", item);
        Fragment expertListFragment = new MissedCallFragment();
        expertListFragment.setArguments(args);
        return expertListFragment;
    }

    @Override
    protected void initViews() {
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        taskid = getArguments().getInt("task_id");
        taskItem = getArguments().getParcelable("missed_call");
        taskType = getArguments().getInt("task_type");
        LogUtil.logi(TAG + "initViews() taskid = " + taskid + ", taskType = " + taskType + ", taskItem = " + taskItem);
        // taskItem must be non-null here and in getData, which sends its missed_status; for a name
        // "A" with num 5 the title reads "A(5)".
        tvTitle.setText(taskItem.getMissed_name() + "(" + taskItem.getNum() + ")");
        //初始化相关信息
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        //是否启用越界回弹（默认true）
        sm_refresh.setEnableOverScrollBounce(true);
        //是否启用越界拖动（仿苹果效果）
        sm_refresh.setEnableOverScrollDrag(true);
        // A list shorter than the screen will not trigger load-more.
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);
        sm_refresh.setOnRefreshListener(rf -> {
            // The refresh spinner is closed before the request is sent rather than when it
            // completes.
            rf.finishRefresh();
            page = 1;
            getData(page, true);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The chosen adapter also receives the item-click listener in initListeners, so mAdapter
        // must be set before that runs.
        if (taskType == 0) {
            //原始任务
            mAdapter = new UncallAdapter();
        } else {
            //公海任务
            mAdapter = new CompanyTaskMissedAdapter();
        }
        recyclerView.setAdapter(mAdapter);
        getData(1, true);
    }

    /**
     * Public entry for reloading from outside; it resets paging the same way pull-to-refresh does.
     */
    public void refreshDate() {
        LogUtil.logi(TAG + "refreshDate() 被调用 page = " + page);
        page = 1;
        getData(1, true);
    }

    /**
     * The page parameter shadows the field, so the field is only touched through this.page in the
     * error handler.
     */
    private void getData(int page, boolean isRefresh) {
        //获取状态为未接通的任务号码
        RxHttpUtils.postJson("home/task/unconnected_list")
                .add("page", page)
                .add("id", taskid)
                .add("missed_status", taskItem.getMissed_status())
                .asParser(new JsonParser<BaseResponseBean<UncallList>>(new TypeToken<BaseResponseBean<UncallList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(value -> {
                    if (value.getCode() == 1) {
                        // Read on every successful reply, so a refresh can raise or lower the page
                        // limit.
                        totalPage = value.getData().getLast_page();
                        List<UncallInfo> datas = value.getData().getList();
                        // On refresh an empty page shows the no-data layout; a non-empty one
                        // replaces the rows and reveals the content view.
                        if (isRefresh) {
                            //刷新，显示为空数据提示页面
                            if (datas.isEmpty()) {
                                // The view may be gone if the reply arrives after the views were
                                // unbound.
                                if (mMultipleStatusView != null) {
                                    mMultipleStatusView.showEmpty(R.layout.common_no_data_view,
                                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                            } else {
                                if (mMultipleStatusView != null) {
                                    mMultipleStatusView.showContent();
                                }
                                mDatas.clear();
                                mDatas.addAll(datas);

                                mAdapter.refresh(datas);
                            }
                        } else {
                            //加载更多
                            mDatas.addAll(datas);
                            mAdapter.loadMore(datas);
                        }
                    } else {
                        // A non-1 code is shown to the user as the server message; the paging
                        // state is left as it was.
                        ToastUtils.toast(value.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/unconnected_list 发生异常 error = " + error);
                    if (!isRefresh) {
                        // Undoes the increment made by the load-more listener: if page 3 fails,
                        // the field returns to 2 so the next pull retries page 3.
                        this.page = page - 1;
                    }
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        // Assumes the host is a MissCallCon; any other parent makes this cast throw.
        MissCallCon parent = (MissCallCon) getParentFragment();
        header.setOnClickListener(v -> parent.switchFragment(MissedCallTitleFragment.newInstance(taskid, taskType)));
        mAdapter.setOnItemClickListener((itemView, item, position) -> {
            UserDetail userDetail = SpCacheUtils.getUserDetailCache();
            LogUtil.logi(TAG + "initListeners() userDetailCache.getUser_type() = " + userDetail.getUser_type());
            //当前用户如果是员工角色，可以点击列表拨打电话
            if (userDetail.getUser_type() == 4) {
                //开启通话
                startCall(item.getMobile());
            }
        });

        sm_refresh.setOnLoadMoreListener((refreshLayout) -> {
            // With totalPage 3 and page 3 the layout is told there is no more data and stops
            // firing this listener.
            if (page >= totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                refreshLayout.finishLoadMore();
                // The page is increased before the request; getData's error handler reverts it on
                // failure.
                page += 1;
                getData(page, false);
            }
        });
    }

    //启动通话
    private void startCall(String mobile) {
        LogUtil.logi(TAG + "startCall() 被调用 mobile = " + mobile);
        //判断启动通话时是否需要播放强提示语
        Constants.IS_CLEW = false;
        // Stored before onCall so that handleSuccess, which has no argument, can find the number.
        this.startCall_mobil = mobile;
        onCall(mobile);
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_missed_call_detail;
    }

    @Override
    protected TitleBar initTitle() {
        // No title bar is provided; the header layout with tv_title serves instead.
        return null;
    }
}
