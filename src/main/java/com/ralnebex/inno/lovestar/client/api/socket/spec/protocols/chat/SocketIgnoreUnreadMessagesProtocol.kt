/*
 * Holds the command name and payload keys for ignoring unread messages. These key sets match those
 * of the clear-history protocol exactly, so in these definitions only NAME tells the two requests
 * apart.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat

/**
 * 忽略未读消息协议
 */
object SocketIgnoreUnreadMessagesProtocol {

    const val NAME = "ICF"

    /** 忽略未读消息 - 发送给服务端 */
    object Outbound {
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "referid"
        const val CURSOR = "mscs"
    }

    /** 忽略未读消息 - 收到服务端通知 */
    object Inbound {
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "referid"
        const val CURSOR = "mscs"
    }
}
