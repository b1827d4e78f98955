/*
 * Holds the path, request and response keys and result codes for fetching a page of moments.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 获取朋友圈列表
 */
object HttpGetMomentListProtocol {

    const val URL = "mmnt/gmmntlst"

    /**
     * MOMENT_ID and CURSOR use the same key strings as their Outbound counterparts.
     */
    object Inbound {
        const val MOMENT_LIST = "mmntl"
        const val END = "ise"
        const val CURSOR = "csr"
        const val BACKGROUND_URL = "bckgrnd"
        const val MOMENT_ID = "mmntid"
        /**
         * This uses the same key string as
         * HttpGetMomentUnreadCountProtocol.Inbound.RED_DOT_CURSOR.
         */
        const val RED_DOT_CURSOR = "rdcsr"
    }

    object Outbound {
        const val MOMENT_ID = "mmntid"
        const val CURSOR = "csr"
        const val COUNT = "pn"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val PERMISSION_DENIED = 8
    }

}
