/*
 * Plain RecyclerView adapter listing package purchases: employee nickname, mobile number, months
 * bought and purchase date. It keeps the caller's list rather than a copy, so the caller must
 * notify this adapter after changing that list.
 */
package com.pelbevan.crmcaller.windows.adapter.organization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.PackageDetailContent;
import com.xuexiang.xutil.data.DateUtils;

import java.util.List;

/**
 * 套餐购买记录: 员工, 手机号, 购买月数, 购买时间
 */
public class PackageDetailContentAdapter extends RecyclerView.Adapter<PackageDetailContentAdapter.ViewHolder> {

    /**
     * The caller's own list. It may be null, which counts as empty.
     */
    private final List<PackageDetailContent> mDatas;

    public PackageDetailContentAdapter(List<PackageDetailContent> datas) {
        mDatas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_detail_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PackageDetailContent item = mDatas.get(position);
        holder.tvName.setText(item.getUser_nickname());
        holder.tvMobile.setText(item.getMobile());
        // Joining the count to a string makes it text, so setText's int overload, which reads its
        // argument as a resource id, is never used.
        holder.tvMonth.setText(item.getMonth_num() + "个月");
        // Seconds are scaled to milliseconds in long arithmetic, and only the date part is shown.
        holder.tvTime.setText(DateUtils.millis2String(item.getCreate_time() * 1000L, DateUtils.yyyyMMdd.get()));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Looks up the four text views once, when the row is created, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMobile;
        TextView tvMonth;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMobile = itemView.findViewById(R.id.tv_mobile);
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
