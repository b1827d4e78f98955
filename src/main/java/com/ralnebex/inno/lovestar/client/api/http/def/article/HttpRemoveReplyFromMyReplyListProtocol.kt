/*
 * Constants for removing a reply from the user's reply list: the endpoint path, three request keys
 * and four result codes. The keys and codes equal those in HttpRemoveReplyProtocol; only the path
 * differs.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

object HttpRemoveReplyFromMyReplyListProtocol {
    const val URL = "artcl/dlrplyme"

    object Outbound {
        /** 所属文章id */
        const val ARTICLE_ID = "id"
        /** 评论id 用户本人对应文章下的评论id */
        const val REPLY_ID = "rplyid"
        /** 用户id */
        const val AUTHOR_ID = "athrid"
    }

    object Result {
        const val SUCCEED = 0
        //参数异常
        const val ILLEGAL_ARGUMENT = 5
        const val FAILURE = 1
        const val REPLY_NOT_EXIST = 140002
    }
}
