/*
 * Names the command that reports face analysis during a video call; the client sends age,
 * attraction and gender, and the reply holds only a result code and a session id.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketVideoChatFaceFeatureProtocol {

    const val NAME: String = "AVCHATFCFTR"

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_IN_VIDEO_CHAT = 3
        const val IN_AUDIO_CHAT = 16
    }

    object Inbound {
        const val RESULT_CODE: String = "r"
        const val SESSION_ID: String = "sssnid"
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"

        /** int，年龄 */
        const val AGE: String = "age"

        /** int，（0-100 越大越帅/丑） ，颜值分数(0-100分，40-60分为90%)， */
        const val ATTRACTION: String = "attrctv"

        /** int，0:男，1女 */
        const val GENDER: String = "gndr"
    }
}
