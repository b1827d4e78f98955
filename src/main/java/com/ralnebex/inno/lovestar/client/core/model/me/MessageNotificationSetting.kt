/*
 * Maps integer codes to notification modes, with UNKNOWN as the fallback.
 */
package com.ralnebex.inno.lovestar.client.core.model.me

enum class MessageNotificationSetting(val value: Int) {
    UNKNOWN(-1),
    DISABLED(0),
    ENABLED(1),
    DO_NOT_SHOW_DETAILS(2);

    companion object {
        /**
         * Scans all values in turn, so from(2) gives DO_NOT_SHOW_DETAILS and from(5) gives
         * UNKNOWN.
         */
        fun from(value: Int): MessageNotificationSetting {
            for (setting in values()) {
                if (setting.value == value) {
                    return setting
                }
            }
            return UNKNOWN
        }
    }
}
