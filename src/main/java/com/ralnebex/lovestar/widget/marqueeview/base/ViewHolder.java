/*
 * Caches the child views of one row view by id. getView runs findViewById the first time it sees
 * an id and returns the stored view afterwards, cast to whatever type the caller asks for.
 */
package com.ralnebex.lovestar.widget.marqueeview.base;

import android.util.SparseArray;
import android.view.View;

/**
 * The row view of a CommonAdapter, with its child views found once.
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // An id that is not found stores null, and SparseArray.get returns null for it, so the
            // search repeats on the next call.
            views.put(viewId, view);
        }
        return (T) view;
    }
}
