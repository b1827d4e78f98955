/*
 * Names the call start command and defines only Inbound keys, since no Outbound object exists
 * here, so these keys serve for reading messages only.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

/**
 * 仅用来作为邀请方工具，数据无作用
 */
object SocketMediaChatStartProtocol {
    const val NAME: String = "AVCHATSTART"

    object Inbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"
        const val VIDEO_CHAT_ROOM_ID: String = "rid"
        const val CHANNEL_KEY: String = "ck"
        const val SESSION_ID: String = "sssnid"
        const val REFER_DEVICE_UUID: String = "referdevuuid"
        const val TYPE: String = "avtp"
    }
}
