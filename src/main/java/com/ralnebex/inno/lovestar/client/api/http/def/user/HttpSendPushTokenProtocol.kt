/*
 * Defines the path and two request keys for sending a device push token with its platform.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.user

object HttpSendPushTokenProtocol {

    const val URL = "v1/usr/udt"

    object Outbound {
        /**
         * 推送平台
         */
        const val TYPE = "tp"

        /**
         * 设备推送标识Token
         */
        const val DEVICE_TOKEN = "dt"
    }
}
