/*
 * Holds the create-anniversary URL, its request and response keys, and its result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.anniversary

object HttpCreateAnniversaryProtocol {

    const val URL = "annvrsrs/a"

    object Inbound {
        const val ANNIVERSARY = "a"
    }

    object Outbound {
        const val TEXT = "txt"
        const val TYPE = "tp"
        const val TIMESTAMP = "tmstp"
        const val CALENDAR_TYPE = "clndrtp"
        const val REMIND_BEFORE_DAYS = "dys"
    }

    /**
     * Every result other than SUCCEED (0) is a failure. Callers compare against these constants,
     * so their values must stay in step with the numbers the responses actually carry.
     */
    object Result {
        const val SUCCEED = 0
        const val NOT_BOUND = 40003
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_DATE = 50001
        const val ANNIVERSARY_WITH_SAME_TYPE_ALREADY_EXIST = 50002
        const val CAN_NOT_USE_LUNAR_CALENDAR = 50003
    }

}
