/*
 * A no-op IUrlFilter: it matches no URL and its handle does nothing, which makes it the factory's
 * fallback filter.
 */
package com.ralnebex.lovestar.utils.urlfilter.impl;

import android.content.Context;

import com.ralnebex.lovestar.utils.urlfilter.base.IUrlFilter;

/**
 * 默认实现，抽象方便后续扩展，并且保险起见防空指针
 */
public class DefaultUrlFilter implements IUrlFilter {
    @Override
    public boolean isNeedFilter(String url) {
        return false;
    }

    @Override
    public void handle(Context context, String url, boolean useWebView) {
        // do nothing
    }
}
