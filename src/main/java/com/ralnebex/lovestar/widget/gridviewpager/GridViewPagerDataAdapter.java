package com.ralnebex.lovestar.widget.gridviewpager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a list into pages of rows by columns for a GridViewPager; each page's grid gets the
 * adapter made by getGridViewAdapter, and its item taps go to onItemClick with the page number.
 */
public abstract class GridViewPagerDataAdapter<T> {
    final List<T> data;
    final int rowInOnePage;
    final int columnInOnePage;

    public GridViewPagerDataAdapter(List<T> data, int rowInOnePage, int columnInOnePage) {
        this.data = data == null ? new ArrayList<>() : data;
        this.rowInOnePage = rowInOnePage;
        this.columnInOnePage = columnInOnePage;
    }

    public abstract BaseAdapter getGridViewAdapter(List<T> pageData, int page);

    public abstract void onItemClick(AdapterView parent, View view, int position, long id, int page);

    int getPageSize() {
        return Math.max(1, rowInOnePage * columnInOnePage);
    }

    int getPageCount() {
        return (data.size() + getPageSize() - 1) / getPageSize();
    }

    List<T> getPageData(int page) {
        int from = page * getPageSize();
        return new ArrayList<>(data.subList(from, Math.min(data.size(), from + getPageSize())));
    }
}
