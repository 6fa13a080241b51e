// Stand-in for BaseRecyclerViewAdapterHelper 2.x's item-type interface, which no registry here serves.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
