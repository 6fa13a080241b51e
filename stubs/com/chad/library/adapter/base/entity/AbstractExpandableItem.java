// Stand-in for BaseRecyclerViewAdapterHelper 2.x's expandable item base, which no registry here serves.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * Unlike the library class, this stub lacks addSubItem and removeSubItem.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpanded;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> subItems) {
        mSubItems = subItems;
    }
}
