// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.chad.library.adapter.base): a list adapter with item/child clicks, written from the app's callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    private final int layoutResId;
    private List<T> items;
    private OnItemClickListener itemClickListener;
    OnItemChildClickListener itemChildClickListener;
    private boolean animateLoad;
    private int lastAnimated = -1;
    private View emptyView;
    private static final int EMPTY_VIEW = 0x10000555;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.items = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    public List<T> getData() {
        return items;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setNewData(List<T> data) {
        items = data == null ? new ArrayList<>() : data;
        lastAnimated = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void openLoadAnimation(int animationType) {
        // animationType is ignored. This stub always plays the same alpha fade, while the library
        // chooses the animation from the given type.
        animateLoad = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    /** Shows the sub items of the expandable item at position. */
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || ((IExpandable<?>) item).isExpanded()) return 0;
        IExpandable<?> parent = (IExpandable<?>) item;
        parent.setExpanded(true);
        List<?> subs = parent.getSubItems();
        int count = subs == null ? 0 : subs.size();
        if (count > 0) {
            @SuppressWarnings("unchecked") List<T> typed = (List<T>) subs;
            items.addAll(position + 1, typed);
            notifyItemRangeInserted(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /** Hides the sub items of the expandable item at position. */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || !((IExpandable<?>) item).isExpanded()) return 0;
        IExpandable<?> parent = (IExpandable<?>) item;
        parent.setExpanded(false);
        int count = 0;
        List<?> subs = parent.getSubItems();
        while (subs != null && position + 1 < items.size() && subs.contains(items.get(position + 1))) {
            items.remove(position + 1);
            count++;
        }
        if (count > 0) notifyItemRangeRemoved(position + 1, count);
        notifyItemChanged(position);
        return count;
    }

    /** A view shown in place of the list while it has no items. */
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return emptyView != null && items.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : items.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            return (K) new BaseViewHolder(emptyView);
        }
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        // A plain BaseViewHolder is cast to K, so a subclass given as K is never created here. The
        // library instead builds an instance of K by reflection.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) itemClickListener.onItemClick(this, v, pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (showsEmpty()) return;
        convert(holder, items.get(position));
        if (animateLoad && position > lastAnimated) {
            lastAnimated = position;
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            holder.itemView.startAnimation(fade);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
