/*
 * Constants for the per-minute report of time spent on one article: the endpoint path, one request
 * key and three result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 每分钟单篇文章停留时间上报
 */
object HttpStayArticleTimeStatisticsProtocol {
    const val URL = "artcllg/stytm"

    object Outbound {
        const val STAY_TIME = "st"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        //参数异常
        const val ILLEGAL_ARGUMENT = 5
    }
}
