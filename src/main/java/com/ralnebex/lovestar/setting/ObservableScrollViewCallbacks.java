package com.ralnebex.lovestar.setting;

/**
 * Told the vertical offset of a scrolling list (ObservableListView) as it changes.
 */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
}
