/*
 * Maps integer codes to DeviceTokenType entries, and any code that matches no entry falls back to
 * UNKNOWN (-1).
 */
package com.ralnebex.inno.lovestar.client.core.model.system

enum class DeviceTokenType(val value: Int) {
    UNKNOWN(-1),
    IOS(1),
    XIAO_MI(2),
    HUA_WEI(3),
    OPPO(4),
    VIVO(5);

    companion object {

        /**
         * Returns at the first matching entry, so from(4) gives OPPO and from(0) gives UNKNOWN.
         */
        fun from(value: Int): DeviceTokenType {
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
