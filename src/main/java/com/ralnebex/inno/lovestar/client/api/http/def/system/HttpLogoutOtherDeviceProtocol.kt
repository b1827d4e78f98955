/*
 * Constants for one HTTP request: its path, its result codes including one specific error code,
 * and the single request key that names a device.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpLogoutOtherDeviceProtocol {
    const val URL = "usr/lod"

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val CAN_NOT_LOGOUT_CURRENT_DEVICE = 2016
    }

    object Outbound {
        const val DEVICE_UUID = "duuid"
    }
}
