/*
 * Binds each DayStatisticsBean to a list row that shows the nickname, the count as text, and the
 * avatar loaded by Glide and cropped to a circle.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.mine.admin.bean.DayStatisticsBean;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 员工统计
 */
public class DayStatisticsAdapter extends BaseRecyclerAdapter<DayStatisticsBean> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_fragment_statistics_tab1;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DayStatisticsBean item) {
        // A null item leaves the row untouched, so a recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        holder.getTextView(R.id.tv_name).setText(item.getUser_nickname());
        // The count is converted with String.valueOf so it is set as text; an int passed directly
        // to setText would be read as a resource id.
        holder.getTextView(R.id.tv_time).setText(String.valueOf(item.getNum()));

        ImageView imageView = holder.getImageView(R.id.iv_pic);
        // Glide.with(imageView) ties the load to the view, and into() replaces any earlier load
        // still pending for this recycled view.
        Glide.with(imageView).load(item.getAvatar()).circleCrop().into(imageView);
    }
}
