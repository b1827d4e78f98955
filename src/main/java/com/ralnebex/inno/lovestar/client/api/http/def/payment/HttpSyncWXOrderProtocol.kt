/*
 * Holds the path, request keys and result codes for syncing a WX order; ORDER_NOT_EXIST shares
 * 60006 with the Iap receipt check.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpSyncWXOrderProtocol {
    const val URL = "py/wchtpysyncntfctn"

    object Outbound {
        const val ORDER_ID = "ordrid"
        const val RETURN_CODE = "code"
    }

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENTS = 5
        const val ORDER_NOT_EXIST = 60006
    }
}
