/*
 * Shows a sectioned adapter in a GridView by wrapping it in HeadersAdapter, which builds a flat
 * list of cells. For each section the list holds a header cell with blank fillers to complete its
 * row, then the section's items, then fillers up to the next row start. The list is rebuilt when
 * the column count changes or the wrapped adapter reports a change. Click positions are translated
 * back through the same list, so listeners get the wrapped item position and clicks on headers and
 * fillers are dropped. An adapter without sections passes through unchanged.
 */
package com.ralnebex.lovestar.widget.stickyheadergridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid whose items are grouped under headers: each header starts a new row and its items follow
 * on the rows below. Item clicks report the item's position in the wrapped adapter.
 */
public class StickyGridHeadersGridView extends GridView {
    /** Set from XML during construction, so it has no initializer that would reset it. */
    private int numColumns;
    /**
     * Null when the current adapter has no sections; click positions are then used as they are.
     */
    private HeadersAdapter headersAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // At least one column, so AUTO_FIT (-1) and 0 both become one column here. This also keeps
        // the modulo in rebuildCells off zero.
        this.numColumns = Math.max(1, numColumns);
        super.setNumColumns(this.numColumns);
        if (headersAdapter != null) {
            // Header rows depend on the column count, so the cells are laid out again.
            headersAdapter.rebuild();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headersAdapter != null) {
            // Unregisters the old wrapper from its adapter so that it stops rebuilding for a grid
            // that no longer shows it.
            headersAdapter.release();
        }
        if (adapter instanceof StickyGridHeadersBaseAdapter) {
            headersAdapter = new HeadersAdapter((StickyGridHeadersBaseAdapter) adapter);
            super.setAdapter(headersAdapter);
        } else {
            headersAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((parent, view, position, id) -> {
            // Header and filler cells map to negative values, so the listener is not called for
            // them. For items, the id comes from the wrapped adapter.
            int itemPosition = headersAdapter == null ? position : headersAdapter.itemPosition(position);
            if (itemPosition >= 0) {
                listener.onItemClick(parent, view, itemPosition, id);
            }
        });
    }

    /** The wrapped adapter's cells laid out with a header row before each section. */
    private final class HeadersAdapter extends BaseAdapter {
        /**
         * Both are negative so they cannot be confused with item positions, which start at 0.
         */
        private static final int HEADER = -1;
        private static final int FILLER = -2;
        private final StickyGridHeadersBaseAdapter delegate;
        /** For each cell: the wrapped item position, or -1 - header for a header, or FILLER. */
        private final List<Integer> cells = new ArrayList<>();
        /**
         * Parallel to cells: the section index of each cell, used to ask the wrapped adapter for
         * the right header view.
         */
        private final List<Integer> headerOfCell = new ArrayList<>();
        private DataSetObserver observer;

        HeadersAdapter(StickyGridHeadersBaseAdapter delegate) {
            this.delegate = delegate;
            // The observer is kept so that release can unregister it.
            delegate.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    // rebuild has already sent a change notice; the invalidation is passed on as
                    // well.
                    notifyDataSetInvalidated();
                }
            });
            rebuildCells();
        }

        void rebuild() {
            rebuildCells();
            notifyDataSetChanged();
        }

        private void release() {
            delegate.unregisterDataSetObserver(observer);
        }

        private void rebuildCells() {
            cells.clear();
            headerOfCell.clear();
            // Reads the grid's numColumns on each rebuild.
            int columns = Math.max(1, numColumns);
            int item = 0;
            // Example: with 3 columns and two sections of 2 and 4 items, the cells are H F F 0 1
            // F, then H F F 2 3 4, then 5 F F, which makes fifteen cells.
            for (int header = 0; header < delegate.getNumHeaders(); header++) {
                add(HEADER, header);
                for (int i = 1; i < columns; i++) {
                    add(FILLER, header);
                }
                int count = delegate.getCountForHeader(header);
                // Stops at the wrapped adapter's count, so section counts that add up to more than
                // getCount produce no position past its end.
                for (int i = 0; i < count && item < delegate.getCount(); i++) {
                    add(item++, header);
                }
                while (cells.size() % columns != 0) {
                    add(FILLER, header);
                }
            }
        }

        private void add(int cell, int header) {
            cells.add(cell);
            headerOfCell.add(header);
        }

        int itemPosition(int cellPosition) {
            // Positions past the list read as FILLER, so a stale position maps to no item.
            return cellPosition < cells.size() ? cells.get(cellPosition) : FILLER;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int item = itemPosition(position);
            return item >= 0 ? delegate.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = itemPosition(position);
            return item >= 0 ? delegate.getItemId(item) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // Two extra view types: headers use the delegate's type count and fillers that count
            // plus one, so neither clashes with the delegate's own types.
            return delegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int item = itemPosition(position);
            if (item == HEADER) {
                return delegate.getViewTypeCount();
            }
            if (item == FILLER) {
                return delegate.getViewTypeCount() + 1;
            }
            return delegate.getItemViewType(item);
        }

        @Override
        public boolean isEnabled(int position) {
            return itemPosition(position) >= 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and filler cells are disabled, so not every cell is enabled.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int item = itemPosition(position);
            if (item == HEADER) {
                // The wrapped adapter receives the section index, not the grid position.
                return delegate.getHeaderView(headerOfCell.get(position), convertView, parent);
            }
            if (item == FILLER) {
                // Fillers have their own view type, so a recycled view here is always an empty
                // filler and can be reused as it is.
                return convertView != null ? convertView : new View(parent.getContext());
            }
            return delegate.getView(item, convertView, parent);
        }
    }
}
