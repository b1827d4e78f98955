/*
 * Names the command that starts a call request, the codes its reply can carry and the keys on both
 * sides.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketMediaChatRequestProtocol {

    const val NAME: String = "AVCHATREQ"

    /**
     * Code 16 here is TIME_LIMIT_EXCEEDED but is IN_AUDIO_CHAT in the video protocols, so a code
     * has meaning only within its own protocol.
     */
    object Result {
        const val SUCCEED: Int = 0
        const val FAILED: Int = 1

        /** 未绑定 */
        const val NOT_BOUND = 14
        const val DIALOGIST_VERSION_TOO_OLD = 15

        /** 超时，超过指定时间未接受 */
        const val TIME_LIMIT_EXCEEDED = 16
    }

    object Inbound {
        const val SENDER_UID: String = "msuid"
        const val VIDEO_CHAT_ROOM_ID: String = "rid"
        const val CHANNEL_KEY: String = "ck"
        const val RESULT: String = "r"
        const val TIMESTAMP: String = "tmstp"

        /** 过期时间 */
        const val EXPIRED_TIME: String = "et"

        /** 1语音，2视频 */
        const val TYPE = "avtp"
        const val SESSION_ID = "sssnid"
        /**
         * Same key "uuid" as Outbound.UUID, while the accept, end and start protocols use
         * "referdevuuid" for their refer field.
         */
        const val REFER_UUID = "uuid"
        const val SENDER_SIGNATURE: String = "msusig"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"

        /** 1语音，2视频 */
        const val TYPE: String = "avtp"
        const val UUID: String = "uuid"
    }
}
