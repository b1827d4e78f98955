package com.ralnebex.lovestar.components.multiselectalbum;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of the multi-select album.
 */
public class TwoWayGridView extends TwoWayAbsListView {
    private static final int DEFAULT_COLUMNS = 4;

    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of columns, known before the grid is laid out. */
    public int getColumnNum() {
        int columns = getNumColumns();
        return columns > 0 ? columns : DEFAULT_COLUMNS;
    }
}
