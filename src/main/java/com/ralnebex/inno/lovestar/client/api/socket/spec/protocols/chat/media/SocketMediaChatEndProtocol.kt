/*
 * Names the call-ending command and the keys for its incoming and outgoing messages.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketMediaChatEndProtocol {
    const val NAME: String = "AVCHATEND"

    object Inbound {
        const val SENDER_UID: String = "msuid"
        const val SESSION_ID: String = "sssnid"
        /**
         * Same key "rid" as Outbound.AUDIO_CHAT_ROOM_ID, so one field carries the room id under
         * either name.
         */
        const val VIDEO_CHAT_ROOM_ID: String = "rid"

        const val REFER_DEVICE_UUID: String = "referdevuuid"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"
        const val AUDIO_CHAT_ROOM_ID: String = "rid"
    }
}
