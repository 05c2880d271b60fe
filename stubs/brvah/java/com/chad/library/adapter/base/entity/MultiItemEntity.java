// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), written from this
// app's calls: only the members the app uses.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter. The item type picks the layout registered with
 * addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
