// Stand-in for BaseRecyclerViewAdapterHelper 2.x's IExpandable: an item whose sub items the adapter can expand and collapse.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * The library's IExpandable also requires getLevel(), which this stub leaves out.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
