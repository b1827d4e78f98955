/*
 * Holds the edit-anniversary URL, request keys and result codes. Unlike create, edit sends an ID
 * and a background URL but no TYPE.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.anniversary

object HttpEditAnniversaryProtocol {

    const val URL = "annvrsrs/e"

    object Outbound {
        const val ID = "aid"
        const val TEXT = "txt"
        const val BACKGROUND_URL = "bgurl"
        const val TIMESTAMP = "tmstp"
        const val CALENDAR_TYPE = "clndrtp"
        const val REMIND_BEFORE_DAYS = "dys"
    }

    /**
     * PERMISSION_DENIED (8) appears here and in remove but not in create. Callers should handle it
     * only for calls that act on an existing ID.
     */
    object Result {
        const val SUCCEED = 0
        const val NOT_BOUND = 40003
        const val PERMISSION_DENIED = 8
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_DATE = 50001
        const val CAN_NOT_USE_LUNAR_CALENDAR = 50003
    }

}
