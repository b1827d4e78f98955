/*
 * Endpoint that returns the list of devices logged in to the account, with only a success code.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpGetLoggedInDevicesProtocol {

    const val URL = "usr/ld"

    object Inbound {

        const val DEVICE_LIST = "dl"

    }

    object Result {

        const val SUCCEED = 0

    }

}
