/*
 * URL string helpers: trim a URL to scheme plus host, read its host, and test for an http or https
 * prefix.
 */
package com.ralnebex.inno.lovestar.client.common.util

import com.ralnebex.inno.lovestar.client.core.util.Strings

import java.net.MalformedURLException
import java.net.URL

object UrlUtil {
    /**
     * 获取请求url主域名
     */
    @JvmStatic
    fun getDomainUrl(domainUrl: String?): String? {
        if (domainUrl == null) return null
        var returnUrl = domainUrl
        // A string without the "//" separator yields null.
        val startIndex = returnUrl.indexOf("//")
        if (-1 == startIndex) return null
        val endIndex = returnUrl.indexOf("/", startIndex + 2)
        if (-1 == endIndex) {
            returnUrl += "/"
        } else {
            returnUrl = returnUrl.substring(0, endIndex + 1)
        }
        return returnUrl
    }

    /**
     * 获取url的host
     */
    fun getHostFromUrl(urlStr: String?): String {
        // Malformed input is logged and gives an empty string instead of throwing.
        return try {
            val url = URL(urlStr)
            url.host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 是否是完整的网络地址
     */
    @JvmStatic
    fun isFullNetworkAddress(url: String): Boolean {
        return (!Strings.isNullOrEmpty(url)
                && (url.startsWith("https://") || url.startsWith("http://")))
    }
}
