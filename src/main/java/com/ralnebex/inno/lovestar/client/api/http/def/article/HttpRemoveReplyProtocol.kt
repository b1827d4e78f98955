/*
 * Constants for deleting a reply: the endpoint path, request keys for the article, reply and
 * author, and result codes. REPLY_NOT_EXIST shares 140002 with the reply-like protocol.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

object HttpRemoveReplyProtocol {
    const val URL = "artcl/dlrply"

    object Outbound {
        const val ARTICLE_ID = "id"
        const val REPLY_ID = "rplyid"
        const val AUTHOR_ID = "athrid"
    }

    object Result {
        const val SUCCEED = 0
        //参数异常
        const val ILLEGAL_ARGUMENT = 5
        /** 删除失败 */
        const val FAILURE = 1
        /** 评论id 错误无对应评论 */
        const val REPLY_NOT_EXIST = 140002
    }
}
