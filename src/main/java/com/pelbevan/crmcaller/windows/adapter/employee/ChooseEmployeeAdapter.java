/*
 * Shows employee entries as rows of the item_choose_employee layout, each with its nickname and a
 * circle-cropped avatar that Glide loads. BaseQuickAdapter builds the rows from the list given to
 * the constructor and calls convert for each row it binds.
 */
package com.pelbevan.crmcaller.windows.adapter.employee;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.PickPeopleContent;

import java.util.List;

public class ChooseEmployeeAdapter extends BaseQuickAdapter<PickPeopleContent, BaseViewHolder> {

    public ChooseEmployeeAdapter(List<PickPeopleContent> data) {
        super(R.layout.item_choose_employee, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickPeopleContent item) {
        helper.setText(R.id.tv_name, item.getUser_nickname());
        // mContext is the context held by BaseQuickAdapter.
        Glide.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_avatar));
    }
}
