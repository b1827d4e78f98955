/*
 * Kinds of device token, each tied to an integer code, with from turning a code back into a
 * constant.
 */
package com.ralnebex.inno.client.common.base.model

enum class DeviceTokenType(val value: Int) {
    UNKNOWN(-1),
    IOS(1),
    XIAO_MI(2),
    HUA_WEI(3),
    HUA_WEI_NOTIFY(4),
    OPPO(5),
    VOIP(101);

    companion object {
        @JvmStatic
        fun from(value: Int): DeviceTokenType {
            // Starts as UNKNOWN, so a code with no match, such as 0 or 6, returns UNKNOWN; the
            // loop stops at the first match.
            var deviceTokenType = UNKNOWN
            for (type in DeviceTokenType.values()) {
                if (value == type.value) {
                    deviceTokenType = type
                    break
                }
            }
            return deviceTokenType
        }
    }
}
