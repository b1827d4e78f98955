/*
 * Holds only the path and result codes for cancelling a WX order, with no field keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.payment

object HttpCancelWXOrderProtocol {
    const val URL = "py/wxpydelcntrct"

    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENTS = 5
    }
}
