/*
 * Lists log files, each row a name and a checkbox, and writes each check change back into the
 * bound bean so getData exposes the current selection. setData stores the caller's list itself,
 * not a copy, and redraws every row.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.log.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.activity.viewmodel.log.bean.LogValuesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误日志文件列表: 文件名 + 勾选框, 勾选的文件会被上传
 */
public class ErrorLogAdapter extends RecyclerView.Adapter<ErrorLogAdapter.ViewHolder> {

    private final Context mContext;
    private List<LogValuesBean.ValuesBean> mData = new ArrayList<>();

    public ErrorLogAdapter(Context context, List<LogValuesBean.ValuesBean> data) {
        mContext = context;
        setData(data);
    }

    public void setData(List<LogValuesBean.ValuesBean> data) {
        // A null list becomes empty, so getItemCount never meets a null list.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, whose beans carry the check states set in the UI.
     */
    public List<LogValuesBean.ValuesBean> getData() {
        return mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_error_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogValuesBean.ValuesBean.NameValuePairsBean file = mData.get(position).getNameValuePairs();
        holder.tvName.setText(file.getName());
        // The old listener is removed before setChecked; otherwise a recycled holder's listener
        // from a previous row would write this row's state into that row's bean.
        holder.cbCheck.setOnCheckedChangeListener(null);
        holder.cbCheck.setChecked(file.isCheck());
        holder.cbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> file.setCheck(isChecked));
        // Tapping anywhere on the row toggles the box, which fires the listener and updates the
        // bean.
        holder.itemView.setOnClickListener(v -> holder.cbCheck.toggle());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox cbCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            cbCheck = itemView.findViewById(R.id.cb_check);
        }
    }
}
