/*
 * ViewPager that builds one GridView per page from a GridViewPagerDataAdapter. The pager adapter
 * asks the data adapter for the page count, each page's slice of items and a grid adapter for that
 * slice. Item taps go back to the data adapter with their page number.
 */
package com.ralnebex.lovestar.widget.gridviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose pages are grids of a GridViewPagerDataAdapter's items.
 */
public class GridViewPager extends ViewPager {

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridViewPagerDataAdapter(final GridViewPagerDataAdapter<?> dataAdapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return dataAdapter.getPageCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int page) {
                // Pages are built only when the pager asks for them and are removed in
                // destroyItem, so a revisited page gets a fresh grid and adapter. The grid itself
                // is the key returned to the pager, which isViewFromObject relies on.
                GridView grid = new GridView(container.getContext());
                grid.setNumColumns(dataAdapter.columnInOnePage);
                grid.setAdapter(pageAdapter(dataAdapter, page));
                // position counts within the page. Passing the page lets the data adapter find the
                // item in its full list: with 8 items a page, position 1 on page 1 is item 9.
                grid.setOnItemClickListener((parent, view, position, id) -> dataAdapter.onItemClick(parent, view, position, id, page));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Binds the wildcard to T, so the page's List<T> can be passed back to the same adapter's
     * getGridViewAdapter.
     */
    private static <T> android.widget.BaseAdapter pageAdapter(GridViewPagerDataAdapter<T> dataAdapter, int page) {
        return dataAdapter.getGridViewAdapter(dataAdapter.getPageData(page), page);
    }
}
