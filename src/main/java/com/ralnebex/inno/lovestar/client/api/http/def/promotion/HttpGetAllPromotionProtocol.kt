/*
 * Defines the endpoint path, the outbound device key, the reply keys and the result codes for this
 * list request.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.promotion

object HttpGetAllPromotionProtocol {
    const val URL = "e/schdlevnts"

    object Outbound {
        const val DEVICE_TYPE = "dvc"
    }

    object Inbound {
        /**
         * CURSOR, END, HASH and PROMOTION_LIST use the same key strings as
         * HttpGetPromotionSystemProtocol.Inbound, so changing one set without the other makes the
         * two replies read differently.
         */
        const val CURSOR = "csr"
        const val END = "ise"
        const val HASH = "hsh"
        const val PROMOTION_LIST = "lst"
        const val EVENT_TYPE = "evnttp"
        const val EVENTS = "evnts"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5
        const val DVC_ILLEGAL_ARGUMENT = 110046
    }
}
