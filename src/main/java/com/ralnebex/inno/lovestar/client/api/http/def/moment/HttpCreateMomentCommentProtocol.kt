/*
 * Holds the path, request keys, response keys and result codes for posting a comment on a moment.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 创建动态评论
 */
object HttpCreateMomentCommentProtocol {

    const val URL = "mmnt/rply"

    object Outbound {
        const val MOMENT_ID = "mmntid"
        const val CONTENT = "mmntrlc"
        const val UUID = "uuid"
    }

    object Inbound {
        /**
         * This uses the same key string as HttpRemoveMomentCommentProtocol.Outbound.COMMENT_ID.
         */
        const val COMMENT_ID = "mmntrid"
        const val TIMESTAMP = "tmstp"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val DUPLICATED_REQUEST = 6
        const val PERMISSION_DENIED = 8
        const val MOMENT_NOT_PRESENT = 30002
        /**
         * TEXT_TOO_LONG is 30001 here, the same as in HttpCreateMomentProtocol.
         */
        const val TEXT_TOO_LONG = 30001
    }

}
