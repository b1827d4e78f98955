/*
 * Keys pairing a device id with its push token.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.def.`object`

object DevicePushTokenObject {

    /**
     * 设备Id
     */
    const val UUID = "uuid"

    /**
     * 推送Token
     */
    const val DEVICE_TOKEN = "dtk"
}
