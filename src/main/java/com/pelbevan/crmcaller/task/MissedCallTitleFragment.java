/*
 * Shows the missed-call categories of one task in a pull-to-refresh list and opens a detail
 * fragment for the tapped category. newInstance puts the task id and type into the arguments, and
 * initViews reads them back. initViews then sets up the refresh layout and the adapter and
 * requests page 1 from home/task/unconnected_type_list. A pull or a call to refreshData sends that
 * request again, and each successful reply replaces the adapter's rows. Tapping a row asks the
 * enclosing MissCallCon to switch to a MissedCallFragment built for that row.
 */
package com.pelbevan.crmcaller.task;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.task.bean.MissedCallList;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.task.MissedCallAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

/*
* 未接通相关
*/
public class MissedCallTitleFragment extends BaseFragment {
    public static final String TAG = "MissedCallTitleFragment - ";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;
    private MissedCallAdapter mAdapter;

    private int taskid;
    // 任务类型(0原始任务,1公海任务)
    private int taskType;

    /**
     * The id and type go into the arguments bundle, so the keys written here must match the ones
     * initViews reads.
     */
    public static MissedCallTitleFragment newInstance(int id, int type) {
        LogUtil.logi(TAG + "newInstance() 被调用 taskid = " + id + ", taskType = " + type);
        Bundle args = new Bundle();
        args.putInt("task_id", id);
        args.putInt("task_type", type);
        MissedCallTitleFragment expertListFragment = new MissedCallTitleFragment();
        expertListFragment.setArguments(args);
        return expertListFragment;
    }


    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Without arguments, both taskid and taskType stay 0.
        if (bundle != null) {
            taskid = bundle.getInt("task_id");
            taskType = bundle.getInt("task_type");
        }
        LogUtil.logi(TAG + "initViews() taskid = " + taskid + ", taskType = " + taskType);
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(false);
        //是否启用越界回弹（默认true）
        sm_refresh.setEnableOverScrollBounce(true);
        //是否启用越界拖动（仿苹果效果）
        sm_refresh.setEnableOverScrollDrag(true);

        sm_refresh.setOnRefreshListener(rf -> {
            // The spinner closes at once, before the request goes out, so it never waits for the
            // reply.
            rf.finishRefresh();
            getData(1, true);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MissedCallAdapter();
        recyclerView.setAdapter(mAdapter);
        getData(1, true);
    }

    public void refreshData() {
        LogUtil.logi(TAG + "refreshData() 被调用");
        getData(1, true);
    }

    /**
     * Every caller passes page 1 and isRefresh true, so each success replaces the whole list,
     * while a false isRefresh would leave the adapter unchanged.
     */
    private void getData(int page, boolean isRefresh) {
        //获取未接通的订单状态
        RxHttpUtils.postJson("home/task/unconnected_type_list")
                .add("page", page)
                .add("id", taskid)
                .add("call_status", "1")
                .asParser(new JsonParser<BaseResponseBean<MissedCallList>>(new TypeToken<BaseResponseBean<MissedCallList>>() {
                })).as(RxLife.asOnMain(this)).subscribe(value -> {
            // Code 1 means success, and any other code shows the server's message as a toast.
            if (value.getCode() == 1) {
                if (isRefresh) {
                    mAdapter.refresh(value.getData().getList());
                }
            } else {
                ToastUtils.toast(value.getMsg());
            }
        }, error -> {
            LogUtil.loge(TAG + "请求 home/task/unconnected_type_list 发生异常 error = " + error);
            ToastUtils.toast(R.string.api_error);
        });
    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener((itemView, item, position) -> {
            // This fragment must be hosted inside a MissCallCon, otherwise the cast throws
            // ClassCastException.
            MissCallCon parent = (MissCallCon) getParentFragment();
            parent.switchFragment(MissedCallFragment.newInstance(taskid, taskType, item));
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_recycler_view_refresh;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }
}
