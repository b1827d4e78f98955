/*
 * Constants for editing a calendar item: the endpoint path, request keys and result codes. The
 * keys repeat HttpAddCalendarItemProtocol's with the item ID added, and CALENDAR_ITEM_NOT_PRESENT
 * is the added code.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.calendar

object HttpEditCalendarItemProtocol {
    const val URL = "clndr/e"

    object Outbound {
        const val ID = "clndrid"
        const val TEXT = "txt"
        const val TIMESTAMP = "tmstp"
        const val REMIND_TYPE_SET = "nl"
        const val REMIND_SMALLER_ID_USER = "insuid"
        const val REMIND_BIGGER_ID_USER = "inbuid"
    }

    object Result {
        const val SUCCEED = 0
        const val CALENDAR_ITEM_NOT_PRESENT = 70003
        const val ILLEGAL_TEXT_LENGTH = 70001
        const val INVALID_REMIND_TYPE = 70002
        const val NOT_BOUND = 40003
    }
}
