/*
 * Orders GridItems by time in reverse natural order, so the latest times come first.
 */
package com.ralnebex.lovestar.chat.sharemedia;

import java.util.Comparator;

public class YMComparator implements Comparator<GridItem> {
    @Override
    public int compare(GridItem gridItem, GridItem t1) {
        return t1.getTime().compareTo(gridItem.getTime());
    }
}
