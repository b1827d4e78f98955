/*
 * Holds the anniversary list URL, the Inbound keys for the user's list and the predefined list,
 * and its two result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.anniversary

object HttpGetAnniversaryListProtocol {

    const val URL = "annvrsrs/l"

    object Inbound {
        const val ANNIVERSARY_LIST = "l"
        const val PREDEFINED_ANNIVERSARY_LIST = "prel"
    }

    object Result {
        const val SUCCEED = 0
        const val NOT_BOUND = 40003
    }

}
