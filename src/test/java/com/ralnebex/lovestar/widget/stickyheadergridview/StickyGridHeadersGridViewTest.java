/*
 * Builds a three-column grid over two months of 3 and 2 photos and checks the padded adapter the
 * grid exposes: its count, how its positions map to photos, and which clicks reach the item click
 * listener.
 */
package com.ralnebex.lovestar.widget.stickyheadergridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat files' photo grid: each month header starts its own row, and a tap on a photo reports
 * the photo's index in the month-sorted list (the photos tab opens that photo).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StickyGridHeadersGridViewTest {

    /**
     * getItem and getItemId echo the unpadded photo index, so each grid position can be checked
     * against the photo it maps to; item views are blank since only positions matter.
     */
    private static final class MonthAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
        private final int[] counts;

        MonthAdapter(int... counts) {
            this.counts = counts;
        }

        @Override
        public int getCountForHeader(int header) {
            return counts[header];
        }

        @Override
        public int getNumHeaders() {
            return counts.length;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText("month " + position);
            return view;
        }

        @Override
        public int getCount() {
            // Counts photos only: 5 for (3, 2), against 12 in the grid's padded adapter.
            int total = 0;
            for (int count : counts) {
                total += count;
            }
            return total;
        }

        @Override
        public Object getItem(int position) {
            return "photo " + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new View(parent.getContext());
        }
    }

    @Test
    public void headersStartRowsAndPhotoTapsReportThePhotoIndex() {
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(RuntimeEnvironment.getApplication());
        // With 3 columns each header fills a row (the header plus 2 fillers), and month 1's 2
        // photos get 1 filler to close their row.
        grid.setNumColumns(3);
        grid.setAdapter(new MonthAdapter(3, 2));
        List<Integer> tapped = new ArrayList<>();
        grid.setOnItemClickListener((parent, view, position, id) -> tapped.add(position));

        // Rows: [month 0, -, -], [p0, p1, p2], [month 1, -, -], [p3, p4, -]
        assertEquals(12, grid.getAdapter().getCount());
        // Position 5 ends the second row, the third photo; position 9 opens the fourth row with
        // month 1's first photo, index 3.
        assertEquals("photo 2", grid.getAdapter().getItem(5));
        assertEquals("photo 3", grid.getAdapter().getItem(9));

        // Position 10 is photo 4; 6 is the month 1 header and 11 the closing filler, so only one
        // tap reaches the listener.
        grid.performItemClick(new View(grid.getContext()), 10, 10);
        grid.performItemClick(new View(grid.getContext()), 6, 6);
        grid.performItemClick(new View(grid.getContext()), 11, 11);

        assertEquals(1, tapped.size());
        assertEquals(Integer.valueOf(4), tapped.get(0));
        assertFalse(grid.getAdapter().isEnabled(6));
    }
}
