/*
 * Defines the command name and payload keys for clearing a chat history. Outbound names sender,
 * receiver, room and cursor, while the Inbound notice carries only room type, room id and cursor.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat

/**
 * 清空聊天记录消息协议规范
 */
object SocketClearMessagesProtocol {

    const val NAME = "CLH"

    /** 清空聊天记录 - 发给服务端 */
    object Outbound {
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "referid"
        const val CURSOR = "mscs"
    }

    /** 清空聊天记录 - 收到服务端通知 */
    object Inbound {
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "referid"
        const val CURSOR = "mscs"
    }
}
