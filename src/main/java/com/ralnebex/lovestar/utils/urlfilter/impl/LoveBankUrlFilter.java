/*
 * Base for filters that recognise links to a fixed set of lovebank.ly hosts. isNeedFilter pulls
 * the first URL-like token out of free text with getUrlFromTxt. It then cuts that token down to
 * its prefix up to the first slash after the host and compares it with the list for the current
 * LbConfig network environment. Only on a match does it hand the parsed path to the subclass hook
 * isNeedFilterUrlPath. The domain list is rebuilt on every call.
 */
package com.ralnebex.lovestar.utils.urlfilter.impl;

import android.net.Uri;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.lovestar.utils.urlfilter.base.IUrlFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LoveStore相关链接过滤器
 * 所有子类主义根据需求复写@Override的方法
 */
public abstract class LoveBankUrlFilter implements IUrlFilter {

    private static final String HTTP_SLASH = "http://";
    private static final String HTTPS_SLASH = "https://";
    private static final String INTERNET_DOMAIN = "lovebank.ly/";
    // 命令课链接以www开始的过滤域名
    private static final String WWW = "www.";
    private static final String DEV_DOMAIN = "dev.www.lovebank.ly/";
    private static final String INTRANET_DOMAIN = "test.www.lovebank.ly/";

    /**
     * 实现类需提供过滤的域名路径中包含的tag
     *
     * @return 路径标记
     */
    protected abstract String filterPathTag();

    /**
     * 指定类型的路径过滤
     */
    protected boolean isNeedFilterUrlPath(String urlPath) {
        // By default every path is accepted, including null, so a subclass that doesn't override
        // this matches on domain alone.
        return true;
    }

    @Override
    public boolean isNeedFilter(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return false;
        }
        String urlFromTxt = getUrlFromTxt(url);
        // Text with nothing URL-like comes back empty from getUrlFromTxt and is rejected here.
        if (Strings.isNullOrEmpty(urlFromTxt)) {
            return false;
        }
        Uri uri = Uri.parse(urlFromTxt);
        // The path may be null, so isNeedFilterUrlPath overrides must cope with null.
        String path = (uri != null) ? uri.getPath() : null;
        // 是否以http开头（忽略大小写）
        boolean containsHttp = urlFromTxt.toLowerCase().startsWith("http");
        int index = containsHttp && -1 != urlFromTxt.indexOf("//") ?
                urlFromTxt.indexOf("//") + 2 : 0;
        int lastIndex = urlFromTxt.indexOf("/", index);
        String domain = (-1 == lastIndex) ? (urlFromTxt + "/") : urlFromTxt.substring(0, lastIndex + 1);
        if (!Strings.isNullOrEmpty(domain)) {
            // 域名均转小写
            String lowerDomain = domain.toLowerCase();
            for (String item : getCurrentDomainList()) {
                if (item.equals(lowerDomain)) {
                    return isNeedFilterUrlPath(path);
                }
            }
        }
        return false;
    }

    /**
     * 过滤出用户写入的域名中正则表达式匹配的域名链接
     */
    String getUrlFromTxt(String span) {
        Pattern p;
        Matcher m;
        // Matches an optional http, ftp or https scheme, then either a dotted IPv4 address with an
        // optional port and path, or a dotted host name with an optional path.
        String regex = "(http://|ftp://|https://){0,1}(((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[1-9])\\.((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[1-9]|0)\\.){2}(25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])(\\:[\\d]{1,7}){0,1}(\\/([a-zA-Z0-9]|[^\\u4e00-\\u9fa5\\s~，,。；;|:：“”\\*])*)*(\\.[a-zA-Z]{2,6})*)|([a-zA-Z0-9]*\\.)*([^\\u4e00-\\u9fa5\\s\\/\\@]{1,}[@&=]{0,1}[a-zA-Z0-9]{0,15}\\.([a-zA-Z0-9]){2,8}(\\.[a-zA-Z0-9]+)*(\\/[^\\u4e00-\\u9fa5\\s。@，,~;；“”\\|]*)*))";
        p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        m = p.matcher(span);
        // Only the first match is kept; with no match the result is an empty string.
        if (m.find()) {
            span = m.group();
        } else {
            span = "";
        }
        return span;
    }

    /**
     * 获取当前网络环境下需过滤的域名列表
     *
     * @return 当前环境的域名列表
     */
    private List<String> getCurrentDomainList() {
        // Order and repeats in the list don't matter, since isNeedFilter only looks for any equal
        // entry.
        List<String> list = new ArrayList<>();
        switch (LbConfig.INSTANCE.getNetworkEnvironment()) {
            case DEVELOPMENT:
                list.add(DEV_DOMAIN);
                list.add(HTTP_SLASH + DEV_DOMAIN);
                list.add(HTTPS_SLASH + DEV_DOMAIN);
                break;
            case TEST:
                list.add(INTRANET_DOMAIN);
                list.add(HTTP_SLASH + INTRANET_DOMAIN);
                list.add(HTTPS_SLASH + INTRANET_DOMAIN);
                break;
            case RELEASE:
                list.add(INTERNET_DOMAIN);
                list.add(WWW + INTERNET_DOMAIN);
                list.add(HTTP_SLASH + WWW + INTERNET_DOMAIN);
                list.add(HTTPS_SLASH + WWW + INTERNET_DOMAIN);
                list.add(HTTP_SLASH + INTERNET_DOMAIN);
                list.add(HTTPS_SLASH + INTERNET_DOMAIN);
                list.add(INTERNET_DOMAIN);
                break;
            // Any other environment yields an empty list, so isNeedFilter returns false for every
            // URL.
            default:
                break;
        }
        return list;
    }
}
