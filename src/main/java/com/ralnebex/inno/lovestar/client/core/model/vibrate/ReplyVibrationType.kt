/*
 * Maps integer reply codes to enum constants, and any code not listed maps to UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.core.model.vibrate

enum class ReplyVibrationType(val value: Int) {
    UNKNOWN(-1),
    AGREED(0),
    DECLINED(1);

    companion object {
        /**
         * Scans values() in order, so from(1) gives DECLINED and from(7) gives UNKNOWN.
         */
        fun from(value: Int): ReplyVibrationType {
            for (replyType in values()) {
                if (replyType.value == value) {
                    return replyType
                }
            }
            return UNKNOWN
        }
    }
}
