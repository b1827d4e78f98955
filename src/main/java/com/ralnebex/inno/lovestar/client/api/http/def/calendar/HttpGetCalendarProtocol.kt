/*
 * Constants for fetching the calendar item list: the endpoint path, list response key and result
 * codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.calendar

object HttpGetCalendarProtocol {
    const val URL = "clndr/l"

    object Inbound {
        const val ITEM_LIST = "l"
    }

    object Result {
        const val SUCCEED = 0
        const val NOT_BOUND = 40003
    }
}
