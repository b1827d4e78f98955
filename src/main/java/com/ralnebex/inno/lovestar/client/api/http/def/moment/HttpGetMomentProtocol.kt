/*
 * Holds the path, the moment id key for the request, the single-moment key for the response, and
 * result codes for fetching one moment.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 获取单条动态
 */
object HttpGetMomentProtocol {

    const val URL = "mmnt/gmmnt"

    object Outbound {
        const val MOMENT_ID = "mmntid"
    }

    object Inbound {
        const val MOMENT = "mmnt"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val PERMISSION_DENIED = 8
        const val MOMENT_NOT_PRESENT = 30002
    }

}
