/*
 * Names the command that reports a successful gesture, with its result codes and keys; both
 * directions carry the gesture type under the same key "fftype".
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketVideoChatTouchSucceededProtocol {

    const val NAME: String = "AVCHATTCHSCCSS"

    /**
     * Codes 3 and 16 match the other video protocols.
     */
    object Result {
        const val SUCCEED: Int = 0
        const val FAILED: Int = 1

        const val NOT_IN_VIDEO_CHAT = 3

        const val NOT_BOUND = 14

        const val IN_AUDIO_CHAT = 16
    }

    object Inbound {
        /** string, 本次手势成功的发送方 */
        const val SENDER_UID: String = "msuid"

        /** string，本次手势的接收方 */
        const val RECEIVER_UID: String = "mstuid"

        /**
         * 0 点赞
         * 1 撒花
         * 2 比心
         * 3 难过
         * 4 乐
         * 5 比àvvv
         */
        const val FACE_FEATURE_TYPE: String = "fftype"

        /**
         * The incoming message adds a session id and a result code to the gesture fields.
         */
        const val SESSION_ID: String = "sssnid"

        const val RESULT_CODE: String = "r"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"

        /** string，本次手势的接收方 */
        const val RECEIVER_UID: String = "mstuid"

        /**
         * 0 点赞
         * 1 撒花
         * 2 比心
         * 3 难过
         * 4 乐
         * 5 比àvvv
         */
        const val FACE_FEATURE_TYPE: String = "fftype"
    }
}
