/*
 * Holds the path, the Outbound and Inbound keys and the result codes for creating an Ap order.
 * This order type has the largest set of 6000x codes in the package. Codes 60006, 60007 and 60010
 * are defined in other protocols here, and 60008 is unused.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpCreateApOrderProtocol {
    const val URL = "py/alpycrtordr"

    object Outbound {
        const val PRODUCT_ID = "gdsid"
        const val ALI_BY_AP_CENT = "alpyamntinc"
    }

    object Inbound {
        const val ORDER_INFO = "ordrinf"

        const val IS_PRODUCTION = "isprdctn"
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENTS = 5
        /**
         * 60001 is INVALID_PRODUCT_ID in all four create-order protocols. 60003 is named
         * INSUFFICIENT_FUND here but INSUFFICIENT_FUNDS in the AppAccount order.
         */
        const val INVALID_PRODUCT_ID = 60001
        const val ILLEGAL_AMOUNT = 60002
        const val INSUFFICIENT_FUND = 60003
        const val AMOUNT_NOT_MATCH_PRICE = 60004
        const val PRODUCT_NOT_PERCHUSABLE = 60005
        const val CAN_NOT_PURCHASE_AUTO_RENEWAL_PRODUCT = 60009
        const val CAN_NOT_USE_MIX_PAYMENT = 60011
    }

}
