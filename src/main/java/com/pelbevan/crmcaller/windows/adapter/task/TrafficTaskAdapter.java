/*
 * Lists tasks with the name, the creation time to the minute, and a line giving the uncalled count
 * out of the total.
 */
package com.pelbevan.crmcaller.windows.adapter.task;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.task.bean.TaskItemInfo;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xutil.data.DateUtils;

/**
 * 任务列表 (公司任务 / 流量任务): 名称, 创建时间, 未拨打/总数
 */
public class TrafficTaskAdapter extends BaseRecyclerAdapter<TaskItemInfo> {

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TaskItemInfo item) {
        holder.getTextView(R.id.tv_task_name).setText(item.getTask_name());
        // create_time is in seconds. Multiplying by 1000L converts it to milliseconds in long
        // arithmetic.
        holder.getTextView(R.id.tv_time).setText(DateUtils.millis2String(item.getCreate_time() * 1000L, DateUtils.yyyyMMddHHmm.get()));
        // With no_call 12 and total 50, the line shows 12 not yet called out of 50 in all.
        holder.getTextView(R.id.tv_count).setText("未拨打 " + item.getNo_call() + " / 共 " + item.getTotal());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_traffic_task;
    }
}
