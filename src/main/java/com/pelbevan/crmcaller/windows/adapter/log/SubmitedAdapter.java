/*
 * Shows submitted work logs with BaseQuickAdapter. Each row displays today's finished work,
 * tomorrow's plan and the submit time, and holds a nested vertical list of praises backed by a
 * fresh PraiseAdapter.
 */
package com.pelbevan.crmcaller.windows.adapter.log;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.ItemSubmitedWorkLog;
import com.pelbevan.crmcaller.windows.adapter.PraiseAdapter;

import java.util.List;

public class SubmitedAdapter extends BaseQuickAdapter<ItemSubmitedWorkLog, BaseViewHolder> {

    public SubmitedAdapter(List<ItemSubmitedWorkLog> data) {
        super(R.layout.item_submited_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemSubmitedWorkLog item) {
        helper.setText(R.id.tv_today_finished_job, item.getTodayFinishedJob());
        helper.setText(R.id.tv_tomorrow_plan, item.getTomorrowPlan());
        helper.setText(R.id.tv_submit_time, item.getSubmitTime());

        RecyclerView rv = helper.getView(R.id.rv_praise);
        // mContext is the context kept by the quick adapter. The nested list is rebuilt on every
        // convert, so a recycled row shows the praises of its new item.
        initImageRecyclerView(rv, item.getPraiseList(), mContext);

    }

    private void initImageRecyclerView(RecyclerView rv, List<ItemSubmitedWorkLog.WorkLogPraise> imageLinks, Context context) {
        PraiseAdapter mAdapter = new PraiseAdapter(imageLinks);
        mAdapter.openLoadAnimation(1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Fixed size tells the inner RecyclerView that changes to its praise items do not change
        // its own bounds.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mAdapter);
    }
}
