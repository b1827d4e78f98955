/*
 * Narrows the inherited domain match to paths containing "/a/" or "/av/". handle repeats the text
 * extraction and path check itself before taking the last path segment as an id. A URL that fails
 * any step makes handle return without effect.
 */
package com.ralnebex.lovestar.utils.urlfilter.impl;

import android.content.Context;
import android.net.Uri;

import com.ralnebex.inno.lovestar.client.core.util.Strings;

/**
 * 甜甜圈链接过滤器
 * 利用Uri获取路径，需要满足以下任一个条件
 * 1、路径中包含/a/
 * 2、路径中包含/av/
 */
public class DonutUrlFilter extends LoveBankUrlFilter {

    @Override
    protected String filterPathTag() {
        return "/a/";
    }

    private String filterVideoPathTag() {
        return "/av/";
    }

    @Override
    protected boolean isNeedFilterUrlPath(String path) {
        boolean isNeed = true;
        // Example: path "/a/123" contains "/a/" and passes, "/av/9" passes through the video tag,
        // "/b/123" contains neither tag and fails, and a null or empty path fails.
        if (Strings.isNullOrEmpty(path) || (!path.contains(filterPathTag()) && !path.contains(filterVideoPathTag()))) {
            isNeed = false;
        }
        return isNeed;
    }

    @Override
    public void handle(Context context, String url, boolean useWebView) {
        if (!isNeedFilter(url)) {
            return;
        }
        // The URL is extracted again from the raw text, because isNeedFilter does not pass back
        // the string it matched.
        String urlFromTxt = getUrlFromTxt(url);
        Uri uri = Uri.parse(urlFromTxt);
        if (uri == null) {
            return;
        }
        String urlPath = uri.getPath();
        if (Strings.isNullOrEmpty(urlPath)) {
            return;
        }
        if (!urlPath.contains(filterPathTag()) && !urlPath.contains(filterVideoPathTag())) {
            return;
        }
        int slashIndex = urlPath.lastIndexOf("/");
        // Takes the text after the last slash: "/av/55" gives "55", while "/a/" gives an empty
        // string.
        String donutId = urlPath.substring(slashIndex + 1, urlPath.length());
        if (!Strings.isNullOrEmpty(donutId)) {
        }
    }
}
