/*
 * Like the full voucher list, but it sends a date so the server returns only the vouchers usable
 * for that day.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fingerkiss

internal object HttpGetUsableFingerKissReplenishVoucherListProtocol {

    const val URL = "fngkss/rplnshavlblcrd"

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
    }

    object Outbound {
        /**
         * It uses the same "dt" key as the calendar request, but here it carries a day rather than
         * a month.
         */
        const val DATE = "dt"
    }

    object Inbound {
        const val VOUCHER_LIST = "lst"
    }
}
