/*
 * Holds the inbound keys and a result enum for the acknowledgement that a sent message was
 * received. The integer under RESULT becomes an enum through Result.from.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat

/**
 * 发送消息后的服务端收到协议，只在推送服务端收到通知
 */
object SocketMessageServerReceivedProtocol {
    object Inbound {
        const val UUID = "uuid"
        const val DIALOGIST_UID = "mstuid"
        const val TIMESTAMP = "tmstp"
        const val ROOM_TYPE = "rmtp"
        const val RESULT = "r"
        const val CURSOR = "mscs"
        const val SELF_DESTRUCT_TIME = "sdt"
    }

    enum class Result(val value: Int) {
        UNKNOWN(-1),
        SUCCEEDED(0),
        ;

        companion object {
            @JvmStatic
            fun from(value: Int): Result {
                values().forEach {
                    if (it.value == value) {
                        return it
                    }
                }
                return UNKNOWN
            }

        }
    }
}
