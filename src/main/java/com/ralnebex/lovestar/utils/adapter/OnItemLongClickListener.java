/*
 * Called on an item long click with the view, its view type and its position.
 */
package com.ralnebex.lovestar.utils.adapter;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int viewType, int position);
}
