/*
 * Holds the path, a single Outbound product key and the result codes for creating an AppAccount
 * order. Unlike the Ap order, it defines no amount key and no Inbound keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpCreateAppAccountOrderProtocol {
    const val URL = "py/blnccrtordr"

    object Outbound {
        const val PRODUCT_ID = "gdsid"
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENTS = 5
        const val INVALID_PRODUCT_ID = 60001
        const val INSUFFICIENT_FUNDS = 60003
        const val CAN_NOT_PURCHASE_AUTO_RENEWAL_PRODUCT = 60009
    }
}
