/*
 * A PagingListView whose height is capped at listViewHeight pixels. Its default value is whatever
 * ViewUtils.dip2px(168) returns, and -1 switches the cap off.
 */
package com.ralnebex.lovestar.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnebex.lovestar.utils.ViewUtils;

public class FixListView extends PagingListView {
    private int listViewHeight = ViewUtils.dip2px(168);
    public FixListView(Context context) {
        super(context);
    }

    public FixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getListViewHeight() {
        return listViewHeight;
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any value above -1 becomes an AT_MOST limit, so setting it to 0 collapses the list. A
        // value of -1 or lower passes the parent's spec through unchanged.
        int expandSpec = listViewHeight > -1
                ? MeasureSpec.makeMeasureSpec(listViewHeight,
                MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
