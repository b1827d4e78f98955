/*
 * Holds the keys for the notice that typing has started.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.input

/**
 * 开始输入协议
 */
object SocketChatStartInputProtocol {
    /** 开始输入通知 - 服务端收到 */
    object Inbound {
        /**
         * Inbound reads the room id from "msuid", the key that Outbound uses for SENDER_UID;
         * Outbound puts the room id under "mstuid".
         */
        const val ROOM_ID = "msuid"
        const val ROOM_TYPE = "rmtp"
        const val INPUT_TYPE = "tp"
    }

    /** 开始输入通知 - 发给服务端 */
    object Outbound {
        const val SENDER_UID = "msuid"
        const val ROOM_ID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val INPUT_TYPE = "tp"
    }
}
