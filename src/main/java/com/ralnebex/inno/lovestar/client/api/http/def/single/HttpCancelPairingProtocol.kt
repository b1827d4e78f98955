package com.ralnebex.inno.lovestar.client.api.http.def.single

/**
 * Holds the endpoint path and result codes for this request, which sends no named fields.
 */
object HttpCancelPairingProtocol {
    const val URL = "sngl/cncl"

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_PAIRING = 130003
        const val ALREADY_BOUND = 40002
    }
}
