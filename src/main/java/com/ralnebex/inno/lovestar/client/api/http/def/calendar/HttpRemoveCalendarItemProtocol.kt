/*
 * Constants for deleting a calendar item by id; its request key and result codes match the
 * remind-later protocol.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.calendar

object HttpRemoveCalendarItemProtocol {
    const val URL = "clndr/d"

    object Outbound {
        const val ID = "clndrid"
    }

    object Result {
        const val SUCCEED = 0
        const val CALENDAR_ITEM_NOT_PRESENT = 70003
        const val NOT_BOUND = 40003
    }
}
