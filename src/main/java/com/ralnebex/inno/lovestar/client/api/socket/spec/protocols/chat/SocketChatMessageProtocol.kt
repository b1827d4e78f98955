/*
 * Holds the string keys of chat-message payload fields, split into Inbound keys for messages
 * arriving from the server and Outbound keys for messages this client sends. Each constant is only
 * a field name. Fields present in both directions use identical strings, so a value read under an
 * Inbound key can be written under its Outbound twin without renaming.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat

/**
 * 聊天消息协议规范
 */
object SocketChatMessageProtocol {
    /** 聊天消息 - 收到新消息的通知 */
    object Inbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val TIMESTAMP = "tmstp"
        const val CURSOR = "mscs"
        /**
         * Inbound lists more fields than Outbound, such as TIMESTAMP, CURSOR and
         * NOTIFICATION_CONTENT; a key missing from Outbound is never written by the sender through
         * this object.
         */
        const val CONTENT = "msg"
        const val CONTENT_TYPE = "msgtp"
        const val CONTENT_SUB_TYPE = "tp"
        const val ALTERNATIVE_MESSAGE = "alt"
        const val NOTIFICATION_CONTENT = "ntfctt"
        const val SENDER_NICKNAME = "unk"
        const val SENDER_SIGNATURE = "msusig"
        const val SELF_DESTRUCT_TIME = "sdt"
        const val MINIMUM_VERSION = "minver"
        const val SENDER_USER_TYPE = "sdrtp"
        const val REFERENCE_SELF_DESTRUCT_TIME = "refersdt"
        /**
         * Appears in both Inbound and Outbound under the same key "pruuid".
         */
        const val PREVIOUS_RECEIVED_UUID = "pruuid"
        const val BOT_MESSAGE_SOURCE = "viabot"
        const val DO_NOT_COUNT = "dntcnt"
        const val VIBRATION_EXPIRY_TIME = "vibet" // 震动截止时间
    }

    /** 聊天消息 - 发送消息给指定用户 */
    object Outbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"
        const val RECEIVER_UID = "mstuid"
        const val ROOM_TYPE = "rmtp"
        const val CONTENT = "msg"
        const val CONTENT_TYPE = "msgtp"
        const val CONTENT_SUB_TYPE = "tp"
        const val ALTERNATIVE_MESSAGE = "alt"
        const val SELF_DESTRUCT_TIME = "sdt"
        const val PREVIOUS_RECEIVED_UUID = "pruuid"
        /**
         * Only Outbound has "referuuid"; Inbound has REFERENCE_SELF_DESTRUCT_TIME ("refersdt") but
         * no matching reply key.
         */
        const val REPLY_MESSAGE_UUID = "referuuid"
        const val DO_NOT_COUNT = "dntcnt"
        const val BOT_MESSAGE_SOURCE = "viabot"
    }
}
