/*
 * Names the call setup command and its message keys; the reply carries a room id, a channel key
 * and a result code to compare against Result.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketMediaChatInitProtocol {
    const val NAME: String = "AVCHATINIT"

    object Result {
        const val SUCCEED: Int = 0
        const val FAILED: Int = 1
        const val NOT_BOUND = 14
    }

    object Inbound {
        const val SENDER_UID: String = "msuid"
        const val VIDEO_CHAT_ROOM_ID: String = "rid"
        const val CHANNEL_KEY: String = "ck"
        const val RESULT: String = "r"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"
    }
}
