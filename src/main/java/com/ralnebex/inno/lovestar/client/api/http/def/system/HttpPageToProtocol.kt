/*
 * Constants for one HTTP request: its path, three result codes, and the single response key read
 * back.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpPageToProtocol {
    const val URL = "artcl/ab"

    object Result {
        const val SUCCEED = 0
        const val NOT_BOUND = 40003
        const val ILLEGAL_ARGUMENT = 5
    }

    object Inbound {
        const val PAGE_TO = "ab"
    }
}
