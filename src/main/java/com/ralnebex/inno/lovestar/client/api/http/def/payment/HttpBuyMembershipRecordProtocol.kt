/*
 * Holds the path, one Inbound key and the result codes for the membership record call; NOT_BOUND
 * uses 40004, outside the 6000x range used elsewhere here.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpBuyMembershipRecordProtocol {
    const val URL = "mmbrsp/hr"

    object Inbound {
        const val RECORD_LIST = "lst"
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40004
    }
}
