/*
 * Names the endpoint path, the device key sent with the request, the keys read from the reply, and
 * the result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.promotion

object HttpGetAdvertiserProtocol {
    const val URL = "e/advrtsr"

    object Outbound {
        const val DEVICE_TYPE = "dvc"
    }

    object Inbound {
        const val ADDITIONAL_INFO = "attch"
        const val ADVERTISER_LIST = "lst"
        const val ID = "id"
        const val NAME = "nm"
        const val IMPORT_TYPE = "imprttp"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        /**
         * Result codes are plain Ints, not an enum, so a reply carrying 5, 110046 or any unlisted
         * value reaches callers unchanged and needs its own branch.
         */
        const val ILLEGAL_ARGUMENT = 5
        const val DVC_ILLEGAL_ARGUMENT = 110046
    }
}
