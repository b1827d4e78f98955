/*
 * Gives DiffUtil the sizes of two item lists, treating a null list as empty, and compares items at
 * given positions with equals. Identity and contents use the same test, so an item that changed
 * but is still equal is not reported as changed.
 */
package com.ralnebex.lovestar.utils.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares an adapter's old and new items for DiffUtil: items are the same when equal.
 */
public class DefaultDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldItems;
    private final List<T> newItems;

    public DefaultDiffCallback(List<T> oldItems, List<T> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T a = oldItems.get(oldItemPosition);
        T b = newItems.get(newItemPosition);
        // Null-safe equality: a null item matches only another null.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
