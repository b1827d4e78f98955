/*
 * Maps integer device codes to DeviceType entries, and any unmatched code falls back to UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.core.model.system

enum class DeviceType(val value: Int) {
    UNKNOWN(0),
    ANDROID(1),
    IPHONE(2),
    MINI_PROGRAM(3),
    IPAD(4);

    companion object {

        /**
         * Because UNKNOWN is itself 0, from(0) and from(9) both give UNKNOWN, while from(4) gives
         * IPAD.
         */
        fun from(value: Int): DeviceType {
            var result = UNKNOWN
            values().forEach {
                if (value == it.value) {
                    result = it
                    return result
                }
            }
            return result
        }
    }
}
