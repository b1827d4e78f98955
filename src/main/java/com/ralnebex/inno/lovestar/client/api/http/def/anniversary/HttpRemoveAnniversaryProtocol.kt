/*
 * Holds the remove-anniversary URL, the single ID key and its result codes, which share values
 * with the create and edit codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.anniversary

object HttpRemoveAnniversaryProtocol {

    const val URL = "annvrsrs/d"

    object Outbound {
        const val ID = "aid"
    }

    object Result {
        const val SUCCEED = 0
        const val NOT_BOUND = 40003
        const val PERMISSION_DENIED = 8
        const val ILLEGAL_ARGUMENT = 5
    }

}
