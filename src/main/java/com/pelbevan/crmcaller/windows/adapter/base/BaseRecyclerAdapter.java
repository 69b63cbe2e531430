/*
 * Generic list adapter that copies the items it is given into its own mData, so later changes to a
 * list passed in do not reach it. Subclasses supply the row layout for each view type and bind
 * each item. The base inflates rows, attaches one click handler per row, and provides refresh,
 * loadMore and delete, each followed by the matching notify call.
 */
package com.pelbevan.crmcaller.windows.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用的 RecyclerView 适配器: 子类给出条目布局并绑定数据, 点击条目回调 (View, position)
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Never null. getmData hands out this same list, so edits made through it change the adapter's
     * contents without any notify call.
     */
    protected final List<T> mData = new ArrayList<>();
    private OnItemClickListener mClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(List<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    @LayoutRes
    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The click handler is attached once, when the row is created rather than on each bind,
        // and it reads the current position at click time. Clicks while the row has NO_POSITION
        // are dropped.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getmData() {
        return mData;
    }

    /**
     * 刷新列表
     */
    public void refresh(Collection<T> list) {
        // Clearing and refilling keeps the same list object. A null argument leaves the adapter
        // empty.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void loadMore(Collection<T> list) {
        if (list != null && !list.isEmpty()) {
            // The start index is taken before adding. With 10 items and 5 new ones, rows 10 to 14
            // are reported as inserted. Null or empty input changes nothing and triggers no notify
            // call.
            int start = mData.size();
            mData.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * 删除一条
     */
    public void delete(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
