package com.pelbevan.crmcaller.windows.adapter.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.task.bean.CompanyResourceBean;

import java.util.List;

/**
 * 公司任务资源类型单选 (常规资源 / AI资源), 点击回调条目位置
 */
public class CompanyTaskSortAdapter extends RecyclerView.Adapter<CompanyTaskSortAdapter.ViewHolder> {

    private final List<CompanyResourceBean> mDatas;
    private int mSelected = -1;
    private OnItemClickListener mListener;

    public CompanyTaskSortAdapter(List<CompanyResourceBean> datas) {
        mDatas = datas;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getSelected() == 1) {
                mSelected = i;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_task_sort, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompanyResourceBean bean = mDatas.get(position);
        holder.ivIcon.setImageResource(bean.getIcon());
        holder.tvName.setText(bean.getName());
        holder.ivCheck.setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            mSelected = pos;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
