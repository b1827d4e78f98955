/*
 * Holds the string keys for the fields of a calendar reminder.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.calendar

object CalendarRemindObject {
    const val UUID = "uuid"
    const val CALENDAR_ITEM_ID = "referid"
    const val TEXT = "t"
    const val MESSAGE = "msg"
    /**
     * This has the same value as CalendarItemObject.TIMESTAMP, so both records use one timestamp
     * key.
     */
    const val TIMESTAMP = "tmstp"
    const val EXPIRY_TIME = "et"
}
