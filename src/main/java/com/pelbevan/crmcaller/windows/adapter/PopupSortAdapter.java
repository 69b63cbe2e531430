/*
 * Single-choice list for sort or filter popups, showing each option's name.
 */
package com.pelbevan.crmcaller.windows.adapter;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.SortSelectedBean;

import java.util.List;

/**
 * 排序 / 筛选弹窗单选列表, 默认选中第一项
 */
public class PopupSortAdapter extends SingleSelectAdapter<SortSelectedBean> {

    public PopupSortAdapter(List<SortSelectedBean> datas) {
        // An initial selection of 0 ticks the first row before any click. An empty list simply
        // shows no rows.
        super(datas, 0, R.layout.item_single_select);
    }

    @Override
    protected CharSequence bind(ViewHolder holder, SortSelectedBean item) {
        return item.getName();
    }
}
