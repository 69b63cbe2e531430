/*
 * Lists package or role groups, each titled by its name with the member count in brackets.
 */
package com.pelbevan.crmcaller.windows.adapter.organization;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.PackageDetail;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 套餐 / 角色分组列表: 名称(人数)
 */
public class PackageDetailTitleAdapter extends BaseRecyclerAdapter<PackageDetail> {

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PackageDetail item) {
        // For a name of Sales and a role_num of 3, the title reads Sales(3).
        holder.getTextView(R.id.tv_title).setText(item.getName() + "(" + item.getRole_num() + ")");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_package_detail_title;
    }
}
