/*
 * Defines the request to fetch one month of the finger kiss calendar, with its result codes, the
 * outbound month key and the response keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fingerkiss

internal object HttpGetFingerKissCalendarProtocol {

    const val URL = "fngkss/gtclndr"

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val INVALID_DATE = 90001 // yyyyMM，格式不对
        /**
         * 40003 is the not-bound code, shared with the voucher list and replenish requests.
         */
        const val NOT_BOUND = 40003
    }

    object Outbound {
        const val YEAR_MONTH = "dt"
    }

    object Inbound {
        const val DAYS = "sgnindy"
        const val STATUS = "stts" // 1: 正常 2: 已冻结
        const val REPLENISH_VOUCHER_AVAILABLE = "avlblcrd" // 1: 有，2: 没有
    }
}
