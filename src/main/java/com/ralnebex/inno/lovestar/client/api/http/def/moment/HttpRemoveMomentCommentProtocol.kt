/*
 * Holds the path, the comment id key and result codes for deleting a moment comment.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 删除动态评论
 */
object HttpRemoveMomentCommentProtocol {

    const val URL = "mmnt/dr"

    object Outbound {
        const val COMMENT_ID = "mmntrid"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val PERMISSION_DENIED = 8
        const val DUPLICATED_REQUEST = 6
        /**
         * This continues the 3000x range used by other moment codes, such as MOMENT_NOT_PRESENT at
         * 30002.
         */
        const val COMMENT_NOT_EXIST = 30003
    }

}
