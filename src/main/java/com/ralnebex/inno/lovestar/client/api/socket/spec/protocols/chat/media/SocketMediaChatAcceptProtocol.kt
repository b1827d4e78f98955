/*
 * Holds the command name and field keys for accepting a voice or video call over the socket, plus
 * the integer codes a reply can report. Inbound keys read the incoming message and Outbound keys
 * build the outgoing one, and both sides use the same sender and type keys.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketMediaChatAcceptProtocol {

    const val NAME: String = "AVCHATACCEPT"

    object Result {
        const val SUCCEED: Int = 0
        const val FAILED: Int = 1

        /** 通话一方正在聊天 */
        const val DIALOGIST_IS_BUSY: Int = 2

        /** 邀请方已经取消通话 */
        const val CANCEL: Int = 3

        const val NOT_BOUND = 14
    }

    object Inbound {
        const val SENDER_UID: String = "msuid"

        /** 返回AVChatType(1语音, 2视频) */
        const val TYPE: String = "avtp"
        const val SESSION_ID: String = "sssnid"
        const val RESULT: String = "r"
        const val REFER_DEVICE_UUID: String = "referdevuuid"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"

        /** 1语音，2视频 */
        const val TYPE: String = "avtp"
        const val CREATE_TIME: String = "ct"
    }
}
