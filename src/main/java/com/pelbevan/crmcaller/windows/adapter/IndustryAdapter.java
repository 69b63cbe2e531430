/*
 * Single-choice list of industries built on SingleSelectAdapter, showing each industry's name.
 */
package com.pelbevan.crmcaller.windows.adapter;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.IndustryBean;

import java.util.List;

/**
 * 行业选择单选列表
 */
public class IndustryAdapter extends SingleSelectAdapter<IndustryBean> {

    public IndustryAdapter(List<IndustryBean> datas) {
        // A starting selection of -1 matches no position, so no row is ticked until one is
        // clicked.
        super(datas, -1, R.layout.item_single_select);
    }

    @Override
    protected CharSequence bind(ViewHolder holder, IndustryBean item) {
        return item.getName();
    }
}
