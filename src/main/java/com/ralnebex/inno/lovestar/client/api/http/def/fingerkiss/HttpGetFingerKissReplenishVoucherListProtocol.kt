/*
 * Gives the path, the result codes and the list key for fetching every replenish voucher the bound
 * user holds.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fingerkiss

internal object HttpGetFingerKissReplenishVoucherListProtocol {

    const val URL = "fngkss/rplnshcrd"

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
    }

    object Inbound {
        /**
         * Both voucher list requests use the same "lst" key.
         */
        const val VOUCHER_LIST = "lst"
    }
}
