/*
 * Constants for liking an article: the endpoint path, article, author and operation-type request
 * keys, and result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

object HttpWhetherLikeWithArticleProtocol {
    const val URL = "artcl/lk"

    object Outbound {
        const val ARTICLE_ID = "id"
        const val AUTHOR_ID = "athrid"
        const val LIKE_OPERATION_TYPE = "tp"
    }

    /**
     * ARTICLE_NOT_EXIST and OPERATION_REPETITION share their values with
     * HttpWhetherLikeWithReplyProtocol.
     */
    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        //参数异常
        const val ILLEGAL_ARGUMENT = 5
        /**文章不存在 */
        const val ARTICLE_NOT_EXIST = 140001
        //文章操作重复
        const val OPERATION_REPETITION = 140008
    }
}
