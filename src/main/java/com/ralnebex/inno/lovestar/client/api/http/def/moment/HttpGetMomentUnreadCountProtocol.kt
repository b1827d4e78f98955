/*
 * Holds the path, two response keys and result codes for reading a moment's unread comment count;
 * it sends no request keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 获取动态未读评论数
 */
object HttpGetMomentUnreadCountProtocol {

    const val URL = "mmnt/gunrdc"

    object Inbound {
        const val UNREAD_COMMENT_COUNT = "unrdmrc"
        const val RED_DOT_CURSOR = "rdcsr"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val DUPLICATED_REQUEST = 6
    }

}
