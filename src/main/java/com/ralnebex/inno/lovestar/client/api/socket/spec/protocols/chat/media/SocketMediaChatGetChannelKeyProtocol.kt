/*
 * Names the command that fetches a channel key and the keys for its request and reply; the request
 * carries only the sender id.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketMediaChatGetChannelKeyProtocol {
    const val NAME: String = "AVCHATGCK"

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
    }

    object Inbound {
        const val ROOM_ID: String = "rid"
        const val CHANNEL_KEY: String = "ck"
        const val SENDER_UID: String = "msuid"
        const val RESULT: String = "r"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
    }
}
