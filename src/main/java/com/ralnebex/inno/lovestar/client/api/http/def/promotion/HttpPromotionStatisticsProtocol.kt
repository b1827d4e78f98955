/*
 * Names the endpoint path, the outbound keys for an upload of statistics entries, and the result
 * codes. No reply keys are defined here.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.promotion

object HttpPromotionStatisticsProtocol {
    const val URL = "e/log"

    object Outbound {
        const val DATA_LIST = "lst"
        const val PROMOTION_TYPE = "etp"
        const val PROMOTION_ID = "id"
        const val TIME_QUANTUM = "dt"
        const val CLICK_TIMES = "clcks"
        const val SHOW_TIMES = "shwtms"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5
    }
}
