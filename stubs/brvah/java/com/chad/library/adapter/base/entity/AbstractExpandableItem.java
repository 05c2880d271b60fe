// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), written from this
// app's calls: only the members the app uses.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list item owning sub items. While expanded, its sub items follow it in the adapter's flat data
 * list (see BaseMultiItemQuickAdapter.expand / collapse).
 */
public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable = false;
    /**
     * Never null: an item without children has an empty list.
     */
    protected List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    /**
     * The live list, so changes to it change this item's children.
     */
    public List<T> getSubItems() {
        return mSubItems;
    }

    public T getSubItem(int position) {
        return mSubItems.get(position);
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }

    public void addSubItem(int position, T subItem) {
        mSubItems.add(position, subItem);
    }

    public boolean removeSubItem(T subItem) {
        return mSubItems.remove(subItem);
    }

    /**
     * Nesting depth, 0 for a top-level item.
     */
    public abstract int getLevel();
}
