/*
 * Holds the command name, inbound keys and result codes for the notice that a sent message failed.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat

/**
 * 发送消息失败代码，只在推送服务端收到通知
 */
object SocketMessageSendFailedProtocol {
    const val NAME = "ERRTM"

    object Inbound {
        const val UUID = "uuid"
        const val DIALOGIST_UID = "mstuid"
        const val RESULT = "r"
        const val ROOM_TYPE = "rmtp"
    }

    /**
     * These are the values expected under the RESULT key; 0 is success, and 1 and 2 are the two
     * failure reasons listed.
     */
    object Result {
        // 发送者不在群里
        const val SENDER_NOT_MEMBER_OF_THE_GROUP = 1
        // 接收方不存在
        const val RECEIVER_NOT_EXIST = 2
        // 成功
        const val SUCCEEDED = 0
    }

}
