/*
 * Endpoint for mall info: the device type is sent, and the response carries the malls list and a
 * client id. Results are success, illegal argument or failure.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

/**
 * eg：获取商城地址
 */
object HttpGetMallInfoProtocol {

    const val URL = "mall/gtmlls"

    object Outbound {

        const val DEVICE_TYPE = "dvc"

    }

    object Inbound {

        const val MALLS = "malls"

        const val CLIENT_ID = "clntd"

    }

    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENT = 5

        const val FAILURE = 1

    }

}
