/*
 * Contract for a load-more footer: it sets its look for the initial, loading, done and error
 * states, and supplies the view to attach.
 */
package com.ralnebex.lovestar.widget.loadmore.base;

import android.view.View;

public interface ILoadMoreContract {
    /**
     * 初始的时候，状态设置成如何
     */
    void onLoadMoreViewInitStatus();

    /**
     * 下拉到底，进行了回调之后，状态设置成如何
     */
    void onLoadMoreBegin();

    /**
     * 加载完成
     */
    void onLoadMoreDone();

    /**
     * 加载发生错误
     */
    void onLoadMoreError(String errorMsg);

    /**
     * 获得上拉加载view
     */
    View getLoadMoreView();
}
