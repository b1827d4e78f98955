/*
 * Gives the endpoint path, the one outbound key that carries a comment id, and the result codes
 * the reply is compared against.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.promotion

object HttpFingerKissPromotionLogProtocol {
    const val URL = "e/fngrkssadlog"

    object Outbound {
        const val COMMENT_ID = "cid"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
    }
}
