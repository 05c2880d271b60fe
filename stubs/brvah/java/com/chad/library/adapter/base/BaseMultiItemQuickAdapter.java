// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), written from this
// app's calls: only the members the app uses.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * BaseQuickAdapter whose rows take their layout from the item's type (MultiItemEntity.getItemType,
 * layouts registered with addItemType). Items that are AbstractExpandableItems can be expanded,
 * which puts their sub items right after them in the flat data list, and collapsed again.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    /**
     * Inserts the sub items of the collapsed item at position right after it and marks it
     * expanded. Returns the number of items inserted (0 if it was not collapsed or is not
     * expandable). animate is not used: rows appear at once.
     */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        T item = mData.get(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<T> expandable = (AbstractExpandableItem<T>) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        mData.addAll(position + 1, subItems);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, subItems.size());
        return subItems.size();
    }

    /**
     * Removes the sub items that follow the expanded item at position and marks it collapsed.
     * Returns the number of items removed.
     */
    public int collapse(int position, boolean animate) {
        T item = mData.get(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(false);
        List<?> subItems = expandable.getSubItems();
        int count = 0;
        while (position + 1 < mData.size() && subItems.contains(mData.get(position + 1))) {
            mData.remove(position + 1);
            count++;
        }
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    /**
     * Expands every collapsed item of the data list.
     */
    public void expandAll() {
        // from the end, so the sub items put in do not move the items still to come
        for (int i = mData.size() - 1; i >= 0; i--) {
            expand(i, false);
        }
    }

    /**
     * Position of the expandable item whose sub items hold item, searched backwards from item's
     * own position; -1 if there is none.
     */
    public int getParentPosition(T item) {
        int position = mData.indexOf(item);
        for (int i = position - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof AbstractExpandableItem
                    && ((AbstractExpandableItem<?>) candidate).getSubItems().contains(item)) {
                return i;
            }
        }
        return -1;
    }
}
