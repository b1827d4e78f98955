/*
 * Holds the keys for the notice that typing has stopped; the strings are identical to those of the
 * start-input protocol.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.input

/**
 * 停止输入协议
 */
object SocketChatStopInputProtocol {

    /** 停止输入通知 - 服务端收到 */
    object Inbound {
        /**
         * As in the start-input protocol, the inbound room id sits under "msuid", while the
         * outbound room id is sent under "mstuid".
         */
        const val ROOM_ID = "msuid"
        const val ROOM_TYPE = "rmtp"
        const val INPUT_TYPE = "tp"
    }

    /** 停止输入通知 - 发给服务端 */
    object Outbound {
        const val SENDER_UID = "msuid"
        const val ROOM_ID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val INPUT_TYPE = "tp"
    }
}
