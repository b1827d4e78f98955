/*
 * Exposes the RecyclerView layout manager and whether one is set.
 */
package com.ralnebex.lovestar.utils.adapter;

import androidx.recyclerview.widget.RecyclerView;

interface ILayoutManager {
    RecyclerView.LayoutManager getLayoutManager();

    boolean hasLayoutManager();
}
