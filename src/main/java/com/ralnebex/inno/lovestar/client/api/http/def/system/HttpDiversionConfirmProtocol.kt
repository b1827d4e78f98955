/*
 * Endpoint and success code for confirming a diversion; it defines no request or response keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpDiversionConfirmProtocol {

    const val URL = "e/gdtpcnfrm"

    object Result {

        const val SUCCEED = 0

    }

}
