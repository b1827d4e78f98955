/*
 * Names the command for declining a call, with the result codes and message keys its exchange
 * uses.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketMediaChatRejectProtocol {

    const val NAME: String = "AVCHATREJECT"

    /**
     * Codes read from a reply; the busy and canceled codes are named BUSY and CANCELED here rather
     * than as in the accept protocol, and code 4 appears only in this protocol.
     */
    object Result {
        const val SUCCEED: Int = 0
        const val FAILED: Int = 1

        /** 通话一方正在聊天 */
        const val BUSY: Int = 2

        /** 邀请方已经取消通话 */
        const val CANCELED: Int = 3

        /** 连接已建立 */
        const val CONNECTION_ALREADY_ESTABLISHED: Int = 4

        /** 未绑定 */
        const val NOT_BOUND = 14
    }

    object Inbound {
        const val SENDER_UID: String = "msuid"

        /** 返回AVChatType(1语音, 2视频) */
        const val TYPE: String = "avtp"
        const val SESSION_ID: String = "sssnid"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"

        /** 1语音，2视频 */
        const val TYPE: String = "avtp"
    }
}
