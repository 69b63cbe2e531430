/*
 * Base for single-choice lists. Each row shows a name and a tick, and the tick is visible only on
 * the row whose position equals mSelected. Subclasses supply the name through bind, which may also
 * fill other views in the row. A click stores the clicked position as the new selection, redraws
 * every row so the old tick disappears, and then reports the position to the listener.
 */
package com.pelbevan.crmcaller.windows.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;

import java.util.List;

/**
 * 单选列表: 选中项打勾, 点击回调条目位置 (IndustryAdapter, PopupSortAdapter, CompanyTaskSortAdapter)
 */
public abstract class SingleSelectAdapter<T> extends RecyclerView.Adapter<SingleSelectAdapter.ViewHolder> {

    protected final List<T> mDatas;
    /**
     * Position of the ticked row. Any value outside 0 to size-1, such as -1, means no row is
     * ticked. Subclasses may set it in their constructor.
     */
    protected int mSelected;
    private final int mLayoutId;
    private OnItemClickListener mListener;

    protected SingleSelectAdapter(List<T> datas, int selected, int layoutId) {
        mDatas = datas;
        mSelected = selected;
        mLayoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 显示该项的其他视图，返回它的名称
     */
    protected abstract CharSequence bind(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated layout must contain tv_name and iv_check, because ViewHolder looks up both
        // by id.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(bind(holder, mDatas.get(position)));
        // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether or not
        // a row is ticked.
        holder.ivCheck.setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the bound position can be stale after
            // inserts or removals. NO_POSITION means the row is not currently placed, so the click
            // is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            mSelected = pos;
            // A full refresh is used because both the previously ticked row and the new one must
            // be rebound.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
