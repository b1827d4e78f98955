/*
 * Called on an item click with the clicked view, its view type and its position.
 */
package com.ralnebex.lovestar.utils.adapter;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View convertView, int viewType, int position);

}
