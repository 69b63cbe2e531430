/*
 * Shows the comments on a work log, one row per comment with the commenter's name, the text and
 * the time.
 */
package com.pelbevan.crmcaller.windows.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.ItemSubmitedWorkLog;

import java.util.List;

/**
 * 工作日志的点评列表
 */
public class PraiseAdapter extends BaseQuickAdapter<ItemSubmitedWorkLog.WorkLogPraise, BaseViewHolder> {

    public PraiseAdapter(List<ItemSubmitedWorkLog.WorkLogPraise> data) {
        super(R.layout.item_praise, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemSubmitedWorkLog.WorkLogPraise item) {
        // The time is shown exactly as the item's string holds it; no date formatting happens
        // here.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getTime());
    }
}
