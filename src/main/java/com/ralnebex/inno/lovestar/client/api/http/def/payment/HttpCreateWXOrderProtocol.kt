/*
 * Holds the path, keys and result codes for creating a WX order. Inbound lists ORDER and
 * IS_PRODUCTION next to eight more keys, from ORDER_ID through EXT_FIELD, all at one level with no
 * nested group.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpCreateWXOrderProtocol {
    const val URL = "py/wxpycrtordr"

    object Outbound {
        const val PRODUCT_ID = "gdsid"
    }

    object Inbound {
        const val ORDER = "ordr"

        const val IS_PRODUCTION = "isprdctn"

        const val ORDER_ID = "ordrid"
        const val SIGN = "sign"
        const val NONCE_STR = "noncestr"
        const val TIMESTAMP = "timestamp"
        const val APP_ID = "appid"
        const val PARTNER_ID = "partnerid"
        const val PREPAY_ID = "prepayid"
        /**
         * The key string is the Kotlin keyword package, which cannot serve as a plain constant
         * name.
         */
        const val EXT_FIELD = "package"
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENTS = 5
        const val INVALID_PRODUCT_ID = 60001
    }
}
