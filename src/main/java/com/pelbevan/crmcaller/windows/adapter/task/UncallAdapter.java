/*
 * Lists a task's customers, one per row: name, sex text from Utils.getSex, a phone line joining
 * the number text with the company name, and the customer grade name.
 */
package com.pelbevan.crmcaller.windows.adapter.task;

import com.annimon.stream.Optional;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.task.bean.UncallInfo;
import com.pelbevan.crmcaller.utils.Utils;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 任务未拨打 / 未接通号码列表
 */
public class UncallAdapter extends BaseRecyclerAdapter<UncallInfo> {

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UncallInfo item) {
        // A null item binds nothing, so the row keeps the texts from its previous use.
        Optional.ofNullable(item).ifPresent(it -> {
            holder.getTextView(R.id.tv_name).setText(it.getCustom_name());
            holder.getTextView(R.id.tv_sex).setText(Utils.getSex(it.getSex()));
            // The number text comes from Utils.getMobile given the show_status value. It is
            // followed by a spaced bar and the company name, giving a line of the form number  |
            // company.
            String phoneInfo = Utils.getMobile(it.getMobile(), it.getShow_status()) + "  |  " + it.getCompany_name();
            holder.getTextView(R.id.tv_phone_num).setText(phoneInfo);
            holder.getTextView(R.id.tv_classify_name).setText(it.getCustom_grade_name());
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_fragment_open_sea_tab2;
    }
}
