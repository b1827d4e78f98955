/*
 * Game message content, whose subtype is decoded from an integer code through Type.from.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 游戏消息。
 */
interface GameMessageContent : MessageContent {

    val gameMessageType: Type

    enum class Type(val value: Int) {
        UNKNOWN(0),
        ENDED(1),
        NO_REPLY(2),
        CANCELED(3),
        REFUSED(4),
        MATCHING_FAILED(5),
        MATCHING_CANCELED(6);


        companion object {
            /**
             * Scans all constants in order; an unmatched code such as 7 yields UNKNOWN instead of
             * throwing.
             */
            fun from(value: Int): Type {
                return values().firstOrNull { it.value == value } ?: UNKNOWN
            }
        }
    }
}
