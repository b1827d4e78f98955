/*
 * Callback run when scrolling reaches the end, to request more data.
 */
package com.ralnebex.lovestar.widget.loadmore.callback;

public interface LoadMoreListener {
    /**
     * 执行下拉到底的接口回调
     */
    void onLoadMore();
}
