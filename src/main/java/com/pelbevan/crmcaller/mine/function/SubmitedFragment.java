/*
 * Shows submitted work log entries from fixed sample data in a vertical RecyclerView. initViews
 * fills mDatas through initData, then sets a LinearLayoutManager and the default item animator.
 * Last, it attaches a SubmitedAdapter constructed with mDatas.
 */
package com.pelbevan.crmcaller.mine.function;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.bean.ItemSubmitedWorkLog;
import com.pelbevan.crmcaller.windows.adapter.log.SubmitedAdapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: //提交的工作日志
 **/
public class SubmitedFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The list that SubmitedAdapter is constructed with; initData fills it before the adapter
     * exists.
     */
    private  List<ItemSubmitedWorkLog> mDatas = new ArrayList<>();

    private List<ItemSubmitedWorkLog.WorkLogPraise> praiseList = new ArrayList<>();

    private SubmitedAdapter mAdapter;

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_submited;
    }

    @Override
    protected void initViews() {
        // Filling the data first means the adapter is created with four entries already in place.
        initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SubmitedAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData(){
        // Clearing first leaves mDatas at exactly four entries when this method returns.
        mDatas.clear();
        praiseList.add(new ItemSubmitedWorkLog.WorkLogPraise("李四","你是最棒的","2012-12"));
        praiseList.add(new ItemSubmitedWorkLog.WorkLogPraise("李四","你是最棒的","2012-12"));
        praiseList.add(new ItemSubmitedWorkLog.WorkLogPraise("李四","你是最棒的","2012-12"));
        praiseList.add(new ItemSubmitedWorkLog.WorkLogPraise("李四","你是最棒的","2012-12"));
        // Each of the four log entries receives the same praiseList object, which holds four
        // praise entries.
        mDatas.add(new ItemSubmitedWorkLog("张三","先生","11222233",praiseList));
        mDatas.add(new ItemSubmitedWorkLog("张三","先生","11222233",praiseList));
        mDatas.add(new ItemSubmitedWorkLog("张三","先生","11222233",praiseList));
        mDatas.add(new ItemSubmitedWorkLog("张三","先生","11222233",praiseList));
    }

}
