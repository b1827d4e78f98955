/*
 * Holds the path, the moment id key, the response comment list key and result codes for listing a
 * moment's comments.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 获取评论列表
 */
object HttpGetMomentCommentListProtocol {

    const val URL = "mmnt/rl"

    object Outbound {
        const val MOMENT_ID = "mmntid"
    }

    object Inbound {
        const val COMMENT_LIST = "mmntrl"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val PERMISSION_DENIED = 8
        const val MOMENT_NOT_PRESENT = 30002
    }

}
