/*
 * Defines the path, the request keys and the result codes for reporting what a user did on an
 * article detail page: entry time, like, comment, share and share type.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 弹出图文篇详情页的详细统计
 */

object HttpDetailListStatisticsProtocol {
    const val URL = "artcllg/sclist"

    /**
     * ARTICLE_ID uses artclid, as in HttpArticleStatisticsProtocol.Outbound, not the id key of the
     * article read and edit protocols.
     */
    object Outbound {
        // 进入图文篇的时间戳
        const val START_TIMESTAMP = "stmstp"

        // 是否点赞
        const val IS_LIKE = "islk"

        // 是否评论
        const val IS_COMMENTED = "cmt"

        // 是否分享
        const val IS_SHARED = "shr"

        // 分享方式
        const val SHARE_TYPE = "shrtp"

        // 图文篇的id
        const val ARTICLE_ID = "artclid"
    }

    object Result {
        // 服务端错误
        const val FAILURE = 1

        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0

        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5
    }
}
