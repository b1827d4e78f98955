/*
 * Constants for liking or unliking a reply under an article: the endpoint path, four request keys
 * and six result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

object HttpWhetherLikeWithReplyProtocol {
    const val URL = "artcl/lkrply"

    object Outbound {
        const val ARTICLE_ID = "id"
        const val REPLY_ID = "rplyid"
        const val AUTHOR_ID = "athrid"
        /** 操作类型  代表点赞还是取消点赞 */
        const val LIKE_OPERATION_TYPE = "tp"
    }

    /**
     * Codes 140001 and 140008 match the article-like protocol, and 140002 matches REPLY_NOT_EXIST
     * in both reply-removal protocols.
     */
    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        //参数异常
        const val ILLEGAL_ARGUMENT = 5
        /**文章不存在 */
        const val ARTICLE_NOT_EXIST = 140001
        /**评论id不存在 */
        const val REPLY_ID_NOT_EXIST = 140002
        //文章操作重复
        const val OPERATION_REPETITION = 140008
    }
}
