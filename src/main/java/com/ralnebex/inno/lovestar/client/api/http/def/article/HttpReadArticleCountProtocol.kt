/*
 * Constants for reporting read-article statistics: the endpoint path, four request keys and three
 * result codes, with no response keys declared.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 已读文章数统计
 */
object HttpReadArticleCountProtocol {
    const val URL = "artcllg/rc"

    object Outbound {
        const val READ_COUNT = "rc"
        const val AUTHOR_ID = "athrid"
        const val ARTICLE_ID = "artclid"
        const val READ_ARTICLE_LIST = "rclst"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        //参数异常
        const val ILLEGAL_ARGUMENT = 5
    }
}
