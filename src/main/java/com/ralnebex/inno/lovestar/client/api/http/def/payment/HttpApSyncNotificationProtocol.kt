/*
 * Holds compile-time constants for one payment call: a relative path, keys grouped under Outbound
 * with a nested Content group, and integer codes grouped under Result.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpApSyncNotificationProtocol {
    const val URL = "py/alpysyncntfctn"

    object Outbound {
        const val ORDER_INFO = "ordrinf"
        const val CONTENT = "syncntfctn"

        object Content {
            const val RESULT = "result"
            const val MEMO = "memo"
            const val RESULT_STATUS = "resultStatus"
        }
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENTS = 5
    }
}
