/*
 * Constants for asking to be reminded later about a calendar item: the endpoint path, item id key
 * and result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.calendar

object HttpCalendarRemindLaterProtocol {
    const val URL = "clndr/adn"

    object Outbound {
        const val ID = "clndrid"
    }

    object Result {
        const val SUCCEED = 0
        const val CALENDAR_ITEM_NOT_PRESENT = 70003
        const val NOT_BOUND = 40003
    }
}
