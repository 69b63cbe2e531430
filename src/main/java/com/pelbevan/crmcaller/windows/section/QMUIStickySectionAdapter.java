/*
 * Flattens a list of sections into adapter positions. Each section adds its header, then, unless
 * folded, its items and, if more can be loaded after them, one loading row. refresh rebuilds the
 * flat map in mPositions from scratch after every change to the sections, the folding or the
 * loaded items, and then calls notifyDataSetChanged. Binding a loading row asks the callback once
 * to load more for that section, and finishLoadMore then adds the items, updates the more-data
 * flag and refreshes. Clicks and long clicks on any row go to the same callback with the current
 * adapter position.
 */
package com.pelbevan.crmcaller.windows.section;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分组列表的适配器: 把 "分组头 + 条目 + 加载中" 摊平成一个列表, 支持折叠和分组末尾加载更多
 */
public abstract class QMUIStickySectionAdapter<H extends QMUISection.Model<H>, T extends QMUISection.Model<T>,
        VH extends QMUIStickySectionAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int ITEM_TYPE_SECTION_HEADER = 0;
    public static final int ITEM_TYPE_SECTION_ITEM = 1;
    public static final int ITEM_TYPE_SECTION_LOADING = 2;

    /**
     * Negative markers stored in the second slot of a position entry. They cannot clash with item
     * indexes, which start at 0.
     */
    private static final int INDEX_HEADER = -1;
    private static final int INDEX_LOADING = -2;

    private final List<QMUISection<H, T>> mSections = new ArrayList<>();
    /** 每个位置: [分组下标, 条目下标(或 INDEX_HEADER / INDEX_LOADING)] */
    private final List<int[]> mPositions = new ArrayList<>();
    /**
     * Sections with a load request in flight. Because this is a set, loadMore fires at most once
     * per section until finishLoadMore removes it. Membership is by object identity, since
     * QMUISection does not override equals.
     */
    private final Set<QMUISection<H, T>> mLoadingSections = new HashSet<>();
    private Callback<H, T> mCallback;

    public void setData(List<QMUISection<H, T>> data) {
        mSections.clear();
        // Pending loads are forgotten when new data arrives, so a loading row in the new data can
        // trigger a fresh request.
        mLoadingSections.clear();
        if (data != null) {
            mSections.addAll(data);
        }
        refresh();
    }

    public void setCallback(Callback<H, T> callback) {
        mCallback = callback;
    }

    /**
     * 加载结束
     *
     * @param existMoreData 是否还有更多数据可加载
     */
    public void finishLoadMore(QMUISection<H, T> section, List<T> items, boolean loadBefore, boolean existMoreData) {
        // Removed first, so that if more data remains, the next bind of the loading row can ask
        // again.
        mLoadingSections.remove(section);
        section.addItems(items, loadBefore);
        // Only a load after the items updates the after-flag. A load before leaves it as it was,
        // since the section keeps no flag for earlier data.
        if (!loadBefore) {
            section.setExistAfterDataToLoad(existMoreData);
        }
        refresh();
    }

    /**
     * 折叠/展开 position 所在的分组
     */
    public void toggleFold(int position, boolean checkSticky) {
        if (position < 0 || position >= mPositions.size()) {
            return;
        }
        // Any position inside a section, whether header, item or loading row, toggles that whole
        // section.
        QMUISection<H, T> section = mSections.get(mPositions.get(position)[0]);
        section.setFold(!section.isFold());
        refresh();
    }

    private void refresh() {
        mPositions.clear();
        // Example: section A with 2 items and more to load, followed by section B folded with 5
        // items, gives five rows: A header, A item 0, A item 1, A loading, B header.
        for (int i = 0; i < mSections.size(); i++) {
            QMUISection<H, T> section = mSections.get(i);
            mPositions.add(new int[]{i, INDEX_HEADER});
            // A folded section shows only its header, with no items and no loading row, so no load
            // starts while it is folded.
            if (section.isFold()) {
                continue;
            }
            for (int j = 0; j < section.getItemCount(); j++) {
                mPositions.add(new int[]{i, j});
            }
            if (section.isExistAfterDataToLoad()) {
                mPositions.add(new int[]{i, INDEX_LOADING});
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPositions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The second slot decides the type: -1 is the header, -2 is the loading row, and any other
        // value is an item index.
        int itemIndex = mPositions.get(position)[1];
        if (itemIndex == INDEX_HEADER) {
            return ITEM_TYPE_SECTION_HEADER;
        }
        return itemIndex == INDEX_LOADING ? ITEM_TYPE_SECTION_LOADING : ITEM_TYPE_SECTION_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int[] pos = mPositions.get(position);
        QMUISection<H, T> section = mSections.get(pos[0]);
        if (pos[1] == INDEX_HEADER) {
            onBindSectionHeader(holder, position, section);
        } else if (pos[1] == INDEX_LOADING) {
            // Set.add returns false when the section is already loading, so rebinding the loading
            // row while a request is pending does not call loadMore again. Without a callback, the
            // section is never marked as loading. This call passes false, asking for items after
            // the last one.
            if (mCallback != null && mLoadingSections.add(section)) {
                mCallback.loadMore(section, false);
            }
        } else {
            onBindSectionItem(holder, position, section, pos[1]);
        }
        // Listeners are attached again on every bind, and each reads the position at click time,
        // so the position stays correct after the list changes.
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (mCallback != null && p != RecyclerView.NO_POSITION) {
                mCallback.onItemClick(holder, p);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition();
            // Returns false, leaving the long click unconsumed, when there is no callback or the
            // row has no position.
            return mCallback != null && p != RecyclerView.NO_POSITION && mCallback.onItemLongClick(holder, p);
        });
    }

    protected abstract void onBindSectionHeader(VH holder, int position, QMUISection<H, T> section);

    protected abstract void onBindSectionItem(VH holder, int position, QMUISection<H, T> section, int itemIndex);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /** 分组头不吸顶, 一直为 false */
        public boolean isForStickyHeader = false;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Positions passed to onItemClick and onItemLongClick are flat adapter positions, which count
     * header and loading rows as well as items.
     */
    public interface Callback<H extends QMUISection.Model<H>, T extends QMUISection.Model<T>> {
        void loadMore(QMUISection<H, T> section, boolean loadMoreBefore);

        void onItemClick(ViewHolder holder, int position);

        boolean onItemLongClick(ViewHolder holder, int position);
    }
}
