/*
 * Lists the colleagues a hand-over can go to, showing each nickname and a tick icon chosen from
 * the item's selected flag.
 */
package com.pelbevan.crmcaller.windows.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.mine.crm.entity.OneKeyTransferBean;

import java.util.List;

/**
 * 一键移交: 可接手的同事列表, 选中的同事打勾
 */
public class OneKeyTransferAdapter extends BaseQuickAdapter<OneKeyTransferBean, BaseViewHolder> {

    public OneKeyTransferAdapter(List<OneKeyTransferBean> data) {
        super(R.layout.item_single_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OneKeyTransferBean item) {
        helper.setText(R.id.tv_name, item.getUser_nickname());
        // This only draws the flag. To move the tick, change the selected flags in the data and
        // then notify the adapter.
        helper.setImageResource(R.id.iv_check, item.isSelected() ? R.drawable.ic_ticks_a : R.drawable.ic_ticks_a_un);
    }
}
