/*
 * Adapts a list of ListItem entries to DocumentCellView rows. The owning activity is asked whether
 * selection mode is on and which files are selected.
 */
package com.ralnebex.lovestar.chat.file;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class DocumentSelectAdapter extends BaseAdapter {

    private DocumentSelectActivity context;
    private ArrayList<ListItem> items = new ArrayList<>();

    public DocumentSelectAdapter(DocumentSelectActivity ctx) {
        context = ctx;
    }

    /**
     * Keeps the caller's list object itself, then refreshes the view.
     */
    public void setItems(ArrayList<ListItem> arr) {
        items = arr;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * Every item reports id 0.
     */
    public long getItemId(int i) {
        return 0L;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Items with a non-empty subtitle are type 0 and the others type 1, so subtitle must be
     * non-null. Both types use the same cell class.
     */
    public int getItemViewType(int i) {
        if (items.get(i).subtitle.length() > 0) {
            return 0;
        }
        return 1;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = new DocumentCellView(context);
        }
        ListItem item = items.get(i);
        // A non-zero icon shows only that drawable. Otherwise the type is upper-cased (the cell
        // lower-cases it again) and the thumbnail is passed on, so type must be non-null.
        if (item.icon != 0) {
            ((DocumentCellView) view).setTextAndValueAndTypeAndThumb(item.title, item.subtitle, null, null, item.icon);
        } else {
            String ext = item.type.toUpperCase();
            ((DocumentCellView) view).setTextAndValueAndTypeAndThumb(item.title, item.subtitle, ext, item.thumb, 0);
        }
        // Rows without a file, or outside selection mode, are unchecked explicitly because a
        // recycled row may still show an earlier mark.
        if (item.file != null && context.isSelectedMode()) {
            ((DocumentCellView) view).setChecked(context.isSelected(item.file.toString()));
        } else {
            ((DocumentCellView) view).setChecked(false);
        }
        return view;
    }
}
