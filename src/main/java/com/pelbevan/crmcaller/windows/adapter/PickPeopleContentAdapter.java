/*
 * Binds one employee per row: nickname, mobile number, a tick icon taken from the item's select
 * flag, and the avatar loaded through Glide.
 */
package com.pelbevan.crmcaller.windows.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.PickPeopleContent;

import java.util.List;

/**
 * 选择员工: 某个角色下的员工列表 (头像, 昵称, 手机号, 是否已选)
 */
public class PickPeopleContentAdapter extends BaseQuickAdapter<PickPeopleContent, BaseViewHolder> {

    public PickPeopleContentAdapter(List<PickPeopleContent> data) {
        super(R.layout.item_pick_people_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickPeopleContent item) {
        // setText and setImageResource each return the holder, so the three calls chain.
        helper.setText(R.id.tv_name, item.getUser_nickname())
                .setText(R.id.tv_mobile, item.getMobile())
                .setImageResource(R.id.iv_check, item.isSelect() ? R.drawable.ic_ticks_a : R.drawable.ic_ticks_a_un);
        // Glide loads the avatar asynchronously and crops it to a circle. Calling into() on a
        // recycled view replaces that view's earlier request, so a reused row does not end up
        // showing the previous employee's picture.
        Glide.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_avatar));
    }
}
