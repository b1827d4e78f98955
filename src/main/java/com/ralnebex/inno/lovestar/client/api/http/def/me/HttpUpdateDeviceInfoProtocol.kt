/*
 * Names the path, request field keys and result codes for the call that updates this device's
 * identifiers.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

/**
 * Description:
 * 更新设备的信息
 */
object HttpUpdateDeviceInfoProtocol {

    const val URL = "usr/udi"

    object Outbound {
        const val IMEI = "imei"
        const val MAC = "mac"
        const val IDFA = "idfa"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
    }

}
