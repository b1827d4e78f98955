/*
 * Constants for adding a calendar item: the endpoint path, five request keys, the response key for
 * the returned item, and result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.calendar

object HttpAddCalendarItemProtocol {
    const val URL = "clndr/a"

    object Outbound {
        const val TEXT = "txt"
        const val TIMESTAMP = "tmstp"
        const val REMIND_TYPE_SET = "nl"
        const val REMIND_SMALLER_ID_USER = "insuid"
        const val REMIND_BIGGER_ID_USER = "inbuid"
    }

    object Inbound {
        const val ITEM = "clndr"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_TEXT_LENGTH = 70001
        const val INVALID_REMIND_TYPE = 70002
        /**
         * Has the value 40003 in every calendar protocol here that declares result codes, unlike
         * the item-specific 7000x codes.
         */
        const val NOT_BOUND = 40003
    }
}
