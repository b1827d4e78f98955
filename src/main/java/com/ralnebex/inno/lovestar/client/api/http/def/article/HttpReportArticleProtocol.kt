/*
 * Constants for reporting an article: the endpoint path, request keys naming the article, its
 * author, category and reason, and the result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

object HttpReportArticleProtocol {
    const val URL = "artcl/r"

    object Outbound {
        /**
         * 举报文章的id
         */
        const val ID = "id"

        /**
         * 文章作者
         */
        const val UID = "uid"

        /**
         * 文章分类
         */
        const val TP = "tp"

        /**
         * 内容安全组返回的值
         */
        const val REASON = "rs"

        /**
         * 其他原因描述
         */
        const val CUSTOM_REASON = "cr"

        /**
         * A second article-id key, separate from ID above, so a request builder must choose the
         * right one.
         */
        const val ARTICLE_ID = "acid"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val NOT_EXIST = 140019
        /**
         * Returned when the CUSTOM_REASON text length is rejected, whether it is too long or too
         * short.
         */
        const val CUSTOM_REASON_TOO_LONG_OR_TOO_SHORT = 140020
    }
}
