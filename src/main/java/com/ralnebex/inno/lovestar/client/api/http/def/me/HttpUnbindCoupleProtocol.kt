/*
 * Names the path, the request keys for a breakup reason and the pairing-confirm expiry, and the
 * result codes for unbinding a couple.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpUnbindCoupleProtocol {

    const val URL = "v1/cpl/brkup"

    object Outbound {

        const val REASON = "abscntnt"
        const val PAIRING_CONFIRM_TIME_EXPIRE = "snglexpr"

    }

    internal object Result {

        const val SUCCEED = 0
        /**
         * NOT_BOUND is 40004 here, while the other protocols use 40003.
         */
        const val NOT_BOUND = 40004
        const val PAIRING_TIME_NOT_EXPIRE = 40006
        const val WITHDRAW_MONEY_IN_PROGRESS = 40005
        const val ILLEGAL_ARGUMENTS = 5

    }

}
