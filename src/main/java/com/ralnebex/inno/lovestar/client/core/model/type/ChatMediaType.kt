/*
 * Converts integer codes to ChatMediaType entries, with UNKNOWN (0) for any code that matches no
 * entry.
 */
package com.ralnebex.inno.lovestar.client.core.model.type

enum class ChatMediaType(val value: Int) {
    UNKNOWN(0),
    VIDEO(1),
    AUDIO(2);

    companion object {

        fun from(value: Int): ChatMediaType {
            values().forEach {
                if (it.value == value) return it
            }
            return UNKNOWN
        }
    }
}
