/*
 * Shows company files in a recycler list, one row per file with its name, owner nickname and
 * creation day. Row taps go to a single optional listener set through setOnClickListener.
 */
package com.pelbevan.crmcaller.windows.adapter.company;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.mine.crm.entity.CompanyFileBean;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xutil.data.DateUtils;

import java.text.SimpleDateFormat;

public class CompanyFileAdapter extends BaseRecyclerAdapter<CompanyFileBean> {

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CompanyFileBean item) {
        // A null item leaves the row's views as they were and attaches no click handler.
        if (item != null) {
            holder.getTextView(R.id.tv_title).setText(item.getName());
            holder.getTextView(R.id.tv_owner).setText(item.getUser_nickname());
            // create_time is in seconds, so it is multiplied by 1000 to get milliseconds, e.g.
            // 86400 becomes 86400000, then formatted as year/month/day.
            String time = DateUtils.millis2String(item.getCreate_time() * 1000L, new SimpleDateFormat("yyyy/MM/dd"));
            holder.getTextView(R.id.tv_time).setText(time);

            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(item);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(CompanyFileBean item);
    }

    /**
     * Null until setOnClickListener is called; taps are ignored while it is null.
     */
    private OnClickListener mListener;

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_company_file;
    }
}
