/*
 * Constants for one HTTP request: its path, one outbound key for a mall identifier, and three
 * result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpMallBrowseProtocol {
    const val URL = "mall/brws"

    object Outbound {
        const val BIND_MALL_ID = "kdt"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5
    }
}
