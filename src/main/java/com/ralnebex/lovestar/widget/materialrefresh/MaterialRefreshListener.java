package com.ralnebex.lovestar.widget.materialrefresh;

/**
 * Told when the user pulled a MaterialRefreshLayout to refresh or to load more.
 */
public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
