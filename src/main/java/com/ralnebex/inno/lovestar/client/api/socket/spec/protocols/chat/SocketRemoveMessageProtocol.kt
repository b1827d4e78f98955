/*
 * Holds the keys and result codes for deleting a message. Outbound is the delete request; Inbound
 * is the notice, which adds an operation cursor and a result code that is read against Result.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat

object SocketRemoveMessageProtocol {

    /** 删除消息 - 发给服务端 */
    object Outbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        /**
         * The key "tp" is also used for the content sub-type in chat messages, so its meaning
         * depends on which protocol object reads it.
         */
        const val REMOVE_TYPE = "tp"
        const val REFERENCE_ID = "referid"
        const val NICKNAME = "unk"
        const val MESSAGE_TYPE = "msgtp"
        const val CURSOR = "mscs"

    }

    /** 删除消息 - 服务端通知 */
    object Inbound {
        const val SENDER_UID = "msuid"
        const val ROOM_TYPE = "rmtp"
        const val MESSAGE_UUID = "uuid"
        const val REMOVE_TYPE = "tp"
        const val REFERENCE_ID = "referid"
        const val OPERATOR_NICKNAME = "unk"
        const val MESSAGE_CURSOR = "mscs"
        /**
         * This is separate from MESSAGE_CURSOR: the notice carries both the cursor of the deleted
         * message and a cursor of the delete operation itself.
         */
        const val OPERATION_CURSOR = "oprtcs"
        const val RESULT_CODE = "r"

    }

    /**
     * These are the codes found under RESULT_CODE; only 0 is success, and codes 2 to 5 give
     * specific reasons beyond the general FAILED.
     */
    object Result {
        const val SUCCESS = 0 // 成功
        const val FAILED = 1 // 失败
        const val NOT_EXISTS = 2 // 消息不存在
        const val ALREADY_DELETED = 3 // 消息已删除
        const val MESSAGE_EXPIRED = 4 // 消息过期
        const val MESSAGE_DELETE_PERMISSION_DENIED = 5 // 无权限删除消息
    }
}
