/*
 * Holds the path, keys and result codes for creating an Iap order. Inbound.Order groups the keys
 * for the value under ORDER, while IS_PRODUCTION sits beside ORDER at the top level.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpCreateIapOrderProtocol {
    const val URL = "py/ipcrtordr"

    object Outbound {
        const val PRODUCT_ID = "gdsid"
    }

    object Inbound {
        const val ORDER = "ordr"

        object Order {
            /**
             * Uses the same key string as HttpVerifyIapReceiptProtocol.Outbound.ORDER_NUMBER.
             */
            const val ORDER_ID = "ottrdn"
            const val PRODUCT_ID = "prdctid"
        }

        const val IS_PRODUCTION = "isprdctn"
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENTS = 5
        const val INVALID_PRODUCT_ID = 60001
        const val PRODUCT_NOT_PERCHUSABLE = 60005
    }
}
