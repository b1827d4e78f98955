/*
 * Device platforms with integer codes; from turns a code back into the matching constant.
 */
package com.ralnebex.inno.client.common.base.model

enum class DeviceType(val value: Int) {
    UNKNOWN(0),
    ANDROID(1),
    IPHONE(2),
    WEB(3),
    WINDOWS(4),
    IPAD(5),
    MAC(6),
    LINUX(7);

    companion object {
        fun from(value: Int): DeviceType {
            // Unmatched codes such as 8 or -1 leave this default in place, and UNKNOWN's own code
            // 0 also yields it.
            var deviceType = UNKNOWN
            for (t in values()) {
                if (value == t.value) {
                    deviceType = t
                    break
                }
            }
            return deviceType
        }
    }
}
