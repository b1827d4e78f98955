/*
 * Holds the endpoint path and the result codes, 0 for success and 1 for failure, for this request.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.promotion

object HttpFingerKissPromotionConfirmProtocol {
    const val URL = "e/fngrkssadcnfrm"

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
    }
}
