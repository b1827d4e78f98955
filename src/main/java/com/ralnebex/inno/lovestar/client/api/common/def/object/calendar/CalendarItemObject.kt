/*
 * Holds the string keys for the fields of a calendar item. As const values they are inlined into
 * every caller at compile time.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.calendar

object CalendarItemObject {
    const val ID = "clndrid"
    const val TEXT = "txt"
    const val TIMESTAMP = "tmstp"
    const val REMIND_SMALLER_ID_USER = "insuid"
    const val REMIND_BIGGER_ID_USER = "inbuid"
    const val REMIND_TYPE_SET = "nl"
}
