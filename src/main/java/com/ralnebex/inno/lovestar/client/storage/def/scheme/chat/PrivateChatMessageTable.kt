/*
 * Column names for the private chat message table, plus ALL. ALL is a backtick-quoted,
 * comma-separated column list for building SQL statements. ROOM_ID is stored in the user_id
 * column.
 */
package com.ralnebex.inno.lovestar.client.storage.def.scheme.chat

object PrivateChatMessageTable {
    object Column {
        const val CONTENT = "content"
        const val CONTENT_TYPE = "content_type"
        const val UUID = "uuid"
        const val CURSOR = "cursor"
        const val TIMESTAMP = "timestamp"
        const val STATUS = "status"
        const val DIRECTION = "direction"
        const val DEL_FLAG = "del"
        const val ROOM_ID = "user_id"
        const val ALTERNATIVE_MESSAGE = "alt_msg"

        // 消息流程版本
        const val MINIMUM_VERSION = "min_version"

        // 阅后即焚时间
        const val SELF_DESTRUCT_TIME = "self_destruct_time"

        // 是否不计数
        const val DO_NOT_COUNT = "do_not_count"

        // 机器人消息来源
        const val BOT_MESSAGE_SOURCE = "viabot"

        /**
         * ALL leaves out DEL_FLAG, so a statement built from it neither selects nor writes the del
         * column. A new column must be added here as well as above to appear in such statements.
         */
        const val ALL =
            "`${CONTENT}`, `${CONTENT_TYPE}`, `${UUID}`, `${CURSOR}`, `${TIMESTAMP}`, `${STATUS}`, `${DIRECTION}`, " +
                    "`${ROOM_ID}`, `${ALTERNATIVE_MESSAGE}`, " +
                    "`${MINIMUM_VERSION}`, `${SELF_DESTRUCT_TIME}`, `${DO_NOT_COUNT}`, `${BOT_MESSAGE_SOURCE}`"
    }
}
