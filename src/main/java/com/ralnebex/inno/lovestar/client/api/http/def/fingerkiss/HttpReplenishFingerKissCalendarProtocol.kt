/*
 * Replenishes a missed finger kiss day with a voucher: it sends the date and the voucher id, and
 * reads back the updated day counts.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fingerkiss

internal object HttpReplenishFingerKissCalendarProtocol {

    const val URL = "fngkss/rplnsh"

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val INVALID_DATE = 90001 // yyyyMMdd，格式不对
        const val ALREADY_CHECKED = 90002 // 已经打过卡了
        const val NO_VOUCHER_AVAILABLE = 90003 // 无可用补签卡
        const val NOT_BOUND = 40003
    }

    object Outbound {
        const val DATE = "dt"
        const val VOUCHER_ID = "crdid" // 补签卡id
    }

    object Inbound {
        /**
         * COUNT and MAX_CONTINUOUS_DAYS are separate keys, so the total and the longest streak
         * come back as two values.
         */
        const val COUNT = "dys"
        const val MAX_CONTINUOUS_DAYS = "mxdys"
    }
}
