/*
 * Lists the kiss screen's view states: an initial unknown state, three advertising stages, and the
 * kiss state.
 */
package com.ralnebex.lovestar.kiss.model;

public enum KissViewState {
    /**
     * 初始化
     */
    UNKNOWN,
    /**
     * 广告初始化
     */
    AD_CONFIG_LOADING,
    /**
     * 广告加载数据和图片
     */
    AD_DATA_LOADING,
    /**
     * 广告展示状态
     */
    AD_DISPLAY_STATE,
    /**
     * kiss状态
     */
    KISS_STATE,
}
