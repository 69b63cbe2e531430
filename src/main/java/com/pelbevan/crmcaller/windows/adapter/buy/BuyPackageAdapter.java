/*
 * Shows purchasable packages with name, price and description. It uses XUI's BaseRecyclerAdapter,
 * not the app's own class of the same name.
 */
package com.pelbevan.crmcaller.windows.adapter.buy;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.PackageBean;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 购买套餐: 套餐列表 (名称, 价格, 内容)
 */
public class BuyPackageAdapter extends BaseRecyclerAdapter<PackageBean> {

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PackageBean item) {
        holder.getTextView(R.id.tv_name1).setText(item.getPackage_name());
        // String.valueOf turns the price into text. An int passed straight to setText would be
        // read as a string resource id.
        holder.getTextView(R.id.tv_money1).setText(String.valueOf(item.getMoney()));
        holder.getTextView(R.id.tv_content1).setText(item.getContent());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_package_list;
    }
}
