/*
 * Root interface for chat message content: each implementation reports a top-level Type, and
 * through Nullable can mark itself as a null instance.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

import com.ralnebex.inno.client.common.base.model.Nullable

/**
 * 聊天消息实体接口。
 */
interface MessageContent : Nullable {

    val contentType: Type

    /**
     * 消息类型。
     */
    enum class Type(val value: Int) {
        UNKNOWN(-1),
        TEXT(0),
        IMAGE(1),
        SOUND(2),
        LOCATION(3),
        VIBRATION(4),
        SYSTEM(5),
        STICKER(6),
        PREDEFINED(7),
        VIDEO(10),
        FILE(11),
        MEDIA_CHAT(12),
        AUDIO_FILE(13),
        GIF(14),
        FINGER_KISS(18),
        LOVE_LETTER(22),
        PROMOTION(23),
        GREETING(24),
        GAME(25);


        /**
         * The string form is the numeric code, so interpolating IMAGE gives "1" rather than
         * "IMAGE".
         */
        override fun toString() = value.toString()

        companion object {
            // The codes are not contiguous: 8, 9 and 15–17 are absent, for instance, and such gaps
            // map to UNKNOWN.
            fun from(value: Int): Type {
                return values().firstOrNull { it.value == value } ?: UNKNOWN
            }
        }
    }
}
