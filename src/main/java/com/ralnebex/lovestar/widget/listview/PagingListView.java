package com.ralnebex.lovestar.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list the paged screens (moments, fixed-height lists) are built on.
 */
public class PagingListView extends ListView {

    public PagingListView(Context context) {
        super(context);
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
