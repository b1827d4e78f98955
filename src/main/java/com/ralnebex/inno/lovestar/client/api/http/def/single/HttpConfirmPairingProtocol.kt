package com.ralnebex.inno.lovestar.client.api.http.def.single

/**
 * Holds the endpoint path and result codes for this request, which sends no named fields.
 */
object HttpConfirmPairingProtocol {
    const val URL = "sngl/cnfrm"

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
        const val PAIRING_EXPIRE = 130004
    }
}
