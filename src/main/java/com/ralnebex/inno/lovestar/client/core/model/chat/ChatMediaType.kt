/*
 * Maps integer media codes to image or video types.
 */
package com.ralnebex.inno.lovestar.client.core.model.chat

enum class ChatMediaType(val value: Int) {
    UNKNOWN(0),
    IMAGE(1),
    VIDEO(2);

    companion object {
        /**
         * Scans every constant in turn, so an unmatched code such as 5 returns UNKNOWN instead of
         * throwing.
         */
        fun from(value: Int): ChatMediaType {
            values().forEach {
                if (it.value == value)
                    return it
            }
            return UNKNOWN
        }
    }
}
