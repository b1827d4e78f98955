/*
 * Constants for one HTTP request: its relative path and the numeric result codes a response can
 * carry.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpGetWeChatQrCodeUrlProtocol {
    const val URL = "usr/gwq"

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val NOT_BOUND = 40003
    }
}
