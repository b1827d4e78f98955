/*
 * Holds the endpoint path, the outbound device key, three reply keys and the result codes for this
 * request.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.promotion

object HttpGetFingerKissPromotionProtocol {
    const val URL = "e/fngrkssadlst"

    object Outbound {
        const val DEVICE_TYPE = "dvc"
    }

    object Inbound {
        const val ADVERTISE = "ad"
        const val COMMENT = "cmmnt"
        const val BONUS = "bns"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5
    }
}
