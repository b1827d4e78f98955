/*
 * Accepts any URL on the current environment's domains, because the base path hook is not
 * overridden. handle opens that URL through WebLoadActivity.launch.
 */
package com.ralnebex.lovestar.utils.urlfilter.impl;

import android.app.Activity;
import android.content.Context;

import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;

/**
 * H5链接过滤器
 * 执行在WebView中直接打开处理
 */
public class H5UrlFilter extends LoveBankUrlFilter {
    @Override
    protected String filterPathTag() {
        // 过滤的H5链接，不需要检查path，将直接在WebView内打开
        return null;
    }

    @Override
    public void handle(Context context, String url, boolean useWebView) {
        // context is cast to Activity, so a non-Activity context throws ClassCastException. handle
        // neither checks isNeedFilter nor reads useWebView.
        WebLoadActivity.launch((Activity) context, "", url, WebLoadActivity.TopRightBtnType.NONE);
    }
}
