/*
 * Splits view holder creation by view type. Header and loading types each go to their own abstract
 * factory method, and every other type goes to the item factory. Binding stays with subclasses of
 * the parent adapter.
 */
package com.pelbevan.crmcaller.windows.section;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 分组列表适配器: 子类分别创建分组头、条目和 "加载中" 的 ViewHolder
 */
public abstract class QMUIDefaultStickySectionAdapter<H extends QMUISection.Model<H>, T extends QMUISection.Model<T>>
        extends QMUIStickySectionAdapter<H, T, QMUIStickySectionAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent);
        } else if (viewType == ITEM_TYPE_SECTION_LOADING) {
            return onCreateSectionLoadingViewHolder(parent);
        }
        // Any type other than header or loading, including ITEM_TYPE_SECTION_ITEM, is built as an
        // item row.
        return onCreateSectionItemViewHolder(parent);
    }

    protected abstract ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent);

    protected abstract ViewHolder onCreateSectionItemViewHolder(ViewGroup parent);

    protected abstract ViewHolder onCreateSectionLoadingViewHolder(ViewGroup parent);
}
