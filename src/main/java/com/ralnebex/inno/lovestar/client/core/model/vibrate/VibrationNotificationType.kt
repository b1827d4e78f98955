/*
 * Maps the integer settings for vibration push notifications to enum constants, and any unlisted
 * code falls back to UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.core.model.vibrate

/**
 * 震动推送通知的类型
 */
enum class VibrationNotificationType(val value: Int) {
    UNKNOWN(-1),
    DISABLED(0),              // 无
    SOUND_WITH_VIBRATE(1),    // 声音+震动
    JUST_VIBRATE(2);          // 震动

    companion object {
        /**
         * Scans values() in declared order, so from(2) gives JUST_VIBRATE and from(-5) gives
         * UNKNOWN.
         */
        fun from(value: Int): VibrationNotificationType {
            for (vibrationType in values()) {
                if (vibrationType.value == value) {
                    return vibrationType
                }
            }
            return UNKNOWN
        }
    }
}
