/*
 * Lists missed-call groups, one row per reason, showing the reason name and the count of numbers
 * followed by a counter suffix.
 */
package com.pelbevan.crmcaller.windows.adapter.task;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.task.bean.TaskMissedCall;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 未接通号码按原因分组: 原因名称 + 号码数
 */
public class MissedCallAdapter extends BaseRecyclerAdapter<TaskMissedCall> {

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TaskMissedCall item) {
        holder.getTextView(R.id.tv_name).setText(item.getMissed_name());
        // Appending to a string makes the count text rather than a resource id.
        holder.getTextView(R.id.tv_num).setText(item.getNum() + "个");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_missed_call;
    }
}
