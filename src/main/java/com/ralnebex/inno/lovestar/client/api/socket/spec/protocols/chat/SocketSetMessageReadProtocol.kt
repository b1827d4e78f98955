/*
 * Holds the keys for setting a conversation as read. The request names the message, its sender and
 * its room, and the Inbound reply adds READ_COUNT.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat

object SocketSetMessageReadProtocol {

    /** 设置会话已读 - 发给服务端 */
    object Outbound {
        const val SENDER_USER_ID = "msuid"
        const val MESSAGE_CURSOR = "mscs"
        /**
         * This uses "tuid", not the "mstuid" key that other chat protocols use for the other
         * party.
         */
        const val MESSAGE_SENDER_ID = "tuid"
        const val CHAT_ROOM_TYPE = "rmtp"
        const val CHAT_ROOM_ID = "referid"
        const val MESSAGE_UUID = "uuid"
        const val MESSAGE_TYPE = "msgtp"
    }

    object Inbound {
        const val READ_COUNT = "cnt"
        const val SENDER_USER_ID = "msuid"
        const val UUID = "uuid"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "referid"
    }
}
