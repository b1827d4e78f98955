/*
 * Holds the path, the moment list key and result codes for fetching moments that have unread
 * comments; it sends no request keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 获取未读评论动态信息
 */
object HttpGetUnreadCommentMomentListProtocol {

    const val URL = "mmnt/gunrdmmntlst"

    object Inbound {
        const val MOMENT_LIST = "mmntl"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val PERMISSION_DENIED = 8
    }

}
