/*
 * Defines the contract for vibration message content. Each implementation reports a Type. Integer
 * codes map back to a Type through from, and isVibrationRequest is true only for the two request
 * kinds.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

import java.util.EnumSet

interface VibrationMessageContent : MessageContent {

    enum class Type(val value: Int) {

        UNKNOWN(-1),
        GET_ONLINE_REQUEST(3),
        AGREED_TO_GET_ONLINE(4),
        DECLINED_TO_GET_ONLINE(5),
        WAKE_UP_REQUEST(6),
        AGREED_TO_WAKE_UP(7),
        DECLINED_TO_WAKE_UP(8);

        val isVibrationRequest: Boolean get() = VIBRATION_REQUEST_MESSAGE_TYPE_SET.contains(this)

        companion object {

            // Scans all constants in declaration order and returns the first match. Any code
            // without a match, such as 0 or 9, yields UNKNOWN instead of throwing.
            fun from(value: Int): Type {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return UNKNOWN
            }

            private val VIBRATION_REQUEST_MESSAGE_TYPE_SET = EnumSet.of(
                GET_ONLINE_REQUEST,
                WAKE_UP_REQUEST
            )

        }

    }

    val vibrationMessageType: Type

}
