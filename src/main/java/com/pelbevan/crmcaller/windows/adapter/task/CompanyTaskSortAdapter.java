/*
 * Single-choice list of company resource types, with an icon and a name per row. The initial tick
 * goes to the entry whose selected value is 1.
 */
package com.pelbevan.crmcaller.windows.adapter.task;

import android.widget.ImageView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.task.bean.CompanyResourceBean;
import com.pelbevan.crmcaller.windows.adapter.SingleSelectAdapter;

import java.util.List;

/**
 * 公司任务资源类型单选 (常规资源 / AI资源), 选中 selected == 1 的一项
 */
public class CompanyTaskSortAdapter extends SingleSelectAdapter<CompanyResourceBean> {

    public CompanyTaskSortAdapter(List<CompanyResourceBean> datas) {
        super(datas, -1, R.layout.item_popup_task_sort);
        // Starts from -1, so no row is ticked if no entry has selected == 1. If several do, the
        // last one wins. A null list throws here.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getSelected() == 1) {
                mSelected = i;
            }
        }
    }

    @Override
    protected CharSequence bind(ViewHolder holder, CompanyResourceBean item) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageResource(item.getIcon());
        return item.getName();
    }
}
