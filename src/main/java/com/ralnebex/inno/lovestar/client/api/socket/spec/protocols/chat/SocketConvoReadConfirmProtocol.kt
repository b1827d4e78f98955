/*
 * Holds the keys for confirming a conversation as read. Inbound and Outbound list the same five
 * fields under identical strings, so the fields map one to one between what is sent and what is
 * received.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat

/**
 * 会话已读确认协议规范
 */
object SocketConvoReadConfirmProtocol {

    /** 已读确认 - 发送已读确认给服务端 */
    object Outbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val CURSOR = "mscs"
    }

    /** 已读确认 - 收到服务端通知 */
    object Inbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val CURSOR = "mscs"
    }
}
