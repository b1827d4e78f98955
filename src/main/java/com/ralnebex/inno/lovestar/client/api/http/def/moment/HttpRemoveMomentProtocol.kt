/*
 * Holds the path, the moment id key and result codes for deleting a moment; unlike the other
 * moment calls here, it lists no INVALID_RELATIONSHIP code.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 删除动态
 */
object HttpRemoveMomentProtocol {

    const val URL = "mmnt/dmmnt"

    object Outbound {
        const val MOMENT_ID = "mmntid"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val PERMISSION_DENIED = 8
        const val MOMENT_NOT_PRESENT = 30002
    }

}
