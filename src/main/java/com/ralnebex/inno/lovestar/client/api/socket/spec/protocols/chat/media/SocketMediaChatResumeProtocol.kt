/*
 * Names the resume command: the client sends only its user id, and the reply returns a session id
 * with a result code.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

/**
 * 用于登录时自动恢复通话
 */
object SocketMediaChatResumeProtocol {
    const val NAME: String = "AVCHATRESUME"

    object Inbound {
        const val USER_ID: String = "msuid"
        const val SESSION_ID: String = "sssnid"
        const val RESULT_CODE: String = "r"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
    }
}
