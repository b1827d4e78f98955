/*
 * Interface for system notices that adds a systemMessageType, decoded from integer codes by
 * Type.from.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 系统消息。
 */
interface SystemMessageContent : MessageContent {

    val systemMessageType: Type

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        GENERAL(1),
        SELF_DESTRUCT_MODE_ENABLED(105),
        SELF_DESTRUCT_MODE_DISABLED(106),
        REVOKE_MESSAGE(108),
        SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE(203);


        companion object {
            /**
             * The codes are sparse (1, 105, 106, 108, 203), so anything else, such as 107, becomes
             * UNKNOWN.
             */
            fun from(value: Int): Type {
                return values().firstOrNull { it.value == value } ?: UNKNOWN
            }
        }
    }
}
