package com.ralnebex.lovestar.utils.urlfilter.base;

import android.content.Context;

/**
 * 链接过滤器Facade
 */
public interface IUrlFilter {

    /**
     * 是否需要过滤
     */
    boolean isNeedFilter(String url);

    /**
     * 过滤处理链接
     */
    void handle(Context context, String url, boolean useWebView);
}
