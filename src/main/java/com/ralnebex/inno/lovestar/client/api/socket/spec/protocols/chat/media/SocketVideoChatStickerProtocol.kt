/*
 * Names the video call sticker command, its result codes and message keys; the reply uses the same
 * sender, receiver and sticker keys and adds a session id and result code.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketVideoChatStickerProtocol {

    const val NAME: String = "AVCHATSTCK"

    object Result {
        const val SUCCEED: Int = 0
        const val FAILED: Int = 1

        /**
         * Same 3 and 16 codes as the touch and face protocols.
         */
        const val NOT_IN_VIDEO_CHAT = 3

        /** 未绑定 */
        const val NOT_BOUND = 14

        const val IN_AUDIO_CHAT = 16
    }

    object Inbound {
        const val SENDER_UID: String = "msuid"

        const val RESULT = "r"
        const val RECEIVER_UID: String = "mstuid"
        const val STICKER_ID: String = "vsid"
        const val SESSION_ID: String = "sssnid"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"
        const val STICKER_ID: String = "vsid"
    }
}
