/*
 * Creates a VH from an item view, then binds one item into it at a given position.
 */
package com.ralnebex.lovestar.utils.adapter;

import android.view.View;
import android.view.ViewGroup;

interface IViewBindData<T, VH> {

    VH onCreate(View itemView, ViewGroup parent, int viewType);

    void onBind(VH holder, int position, int itemViewType, T item);
}
