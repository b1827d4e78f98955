/*
 * Names the touch command sent during a video call, with its result codes and the keys for a
 * position given as x and y.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketVideoChatTouchProtocol {
    const val NAME: String = "AVCHATTOUCH"

    object Result {
        const val SUCCEED: Int = 0
        const val FAILED: Int = 1
        const val NOT_IN_VIDEO_CHAT: Int = 3
        const val NOT_BOUND = 14
        const val IN_AUDIO_CHAT = 16
    }

    object Inbound {
        const val SENDER_UID: String = "msuid"

        /** x位置 */
        const val X: String = "x"

        /** y位置 */
        const val Y: String = "y"
    }

    /**
     * Only outgoing touches carry SEQUENCE; the Inbound keys have no sequence field.
     */
    object Outbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"

        /** x位置 */
        const val X: String = "x"

        /** y位置 */
        const val Y: String = "y"

        /**
         * 发送的序号
         */
        const val SEQUENCE: String = "seq"
    }
}
