/*
 * Builds a plus menu pager from nine items and checks how they split into pages and how taps are
 * reported. Page grids are made directly through the pager adapter's instantiateItem, without
 * laying the pager out. The click callback records each tap as page and item, so both the split
 * and the page index can be checked.
 */
package com.ralnebex.lovestar.widget.gridviewpager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat's plus menu pages: items fill pages of rows by columns in order, and a tap is reported
 * with the page it was on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class GridViewPagerTest {

    @Test
    public void itemsFillPagesInOrderAndTapsCarryTheirPage() {
        List<String> items = Arrays.asList("album", "shake", "wake", "file", "video", "location", "call", "letter", "kiss");
        List<String> taps = new ArrayList<>();
        GridViewPager pager = new GridViewPager(RuntimeEnvironment.getApplication());
        // With 2 and 4 a page holds eight items, so nine items make two pages: eight on the first
        // and one on the second.
        pager.setGridViewPagerDataAdapter(new GridViewPagerDataAdapter<String>(items, 2, 4) {
            @Override
            public BaseAdapter getGridViewAdapter(List<String> pageData, int page) {
                return new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, pageData);
            }

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id, int page) {
                // Records each tap as "page:item" so that both the page index and the item can be
                // asserted.
                taps.add(page + ":" + parent.getItemAtPosition(position));
            }
        });

        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The container is only a parent for instantiateItem; each call returns the GridView for
        // that page.
        GridView first = (GridView) pager.getAdapter().instantiateItem(container, 0);
        GridView second = (GridView) pager.getAdapter().instantiateItem(container, 1);
        assertEquals(8, first.getAdapter().getCount());
        assertEquals(1, second.getAdapter().getCount());

        // Position 0 on page 1 is the ninth item, "kiss".
        second.performItemClick(new View(second.getContext()), 0, 0);
        // Position 3 on page 0 is the fourth item, "file".
        first.performItemClick(new View(first.getContext()), 3, 3);

        // The taps are recorded in the order they are made.
        assertEquals(Arrays.asList("1:kiss", "0:file"), taps);
    }
}
