/*
 * One section of a grouped list: a header, its own copy of the items, a fold flag, and a flag
 * saying whether more items can be loaded after the last one. After construction, items are only
 * added, through addItems, which the section adapter's finishLoadMore calls when a load ends.
 */
package com.pelbevan.crmcaller.windows.section;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组数据: 一个分组头 + 若干条目, 可折叠, 可在末尾继续加载
 */
public class QMUISection<H extends QMUISection.Model<H>, T extends QMUISection.Model<T>> {

    private final H mHeader;
    private final List<T> mItemList;
    private boolean mIsFold;
    private boolean mExistAfterDataToLoad = false;

    public QMUISection(H header, List<T> itemList, boolean isFold) {
        mHeader = header;
        // The list is copied, so later changes by the caller do not affect the section. Null gives
        // an empty section.
        mItemList = itemList == null ? new ArrayList<>() : new ArrayList<>(itemList);
        mIsFold = isFold;
    }

    public H getHeader() {
        return mHeader;
    }

    /**
     * Out-of-range indexes return null instead of throwing.
     */
    public T getItemAt(int index) {
        if (index < 0 || index >= mItemList.size()) {
            return null;
        }
        return mItemList.get(index);
    }

    public int getItemCount() {
        return mItemList.size();
    }

    public boolean isFold() {
        return mIsFold;
    }

    public void setFold(boolean fold) {
        mIsFold = fold;
    }

    public boolean isExistAfterDataToLoad() {
        return mExistAfterDataToLoad;
    }

    public void setExistAfterDataToLoad(boolean existAfterDataToLoad) {
        mExistAfterDataToLoad = existAfterDataToLoad;
    }

    /**
     * Package-private, so only code in this package can add items. With before set to true the
     * batch is inserted at the front in its own order; otherwise it is appended. A null batch is
     * ignored.
     */
    void addItems(List<T> items, boolean before) {
        if (items == null) {
            return;
        }
        if (before) {
            mItemList.addAll(0, items);
        } else {
            mItemList.addAll(items);
        }
    }

    /**
     * Contract every header and item type must implement.
     */
    public interface Model<T> {
        T cloneForDiff();

        boolean isSameItem(T other);

        boolean isSameContent(T other);
    }
}
