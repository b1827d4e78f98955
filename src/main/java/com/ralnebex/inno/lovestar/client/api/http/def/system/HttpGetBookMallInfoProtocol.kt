/*
 * Endpoint for book mall info: the device type is sent and a mall list comes back, with success,
 * illegal argument and failure codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpGetBookMallInfoProtocol {

    const val URL = "e/bkstr"

    object Outbound {

        const val DEVICE_TYPE = "dvc"

    }

    object Inbound {

        const val MALL_LIST = "lst"

    }

    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENT = 5

        const val FAILURE = 1

    }

}
