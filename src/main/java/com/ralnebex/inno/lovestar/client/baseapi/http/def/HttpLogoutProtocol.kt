/*
 * Path and the two result codes for the logout request.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpLogoutProtocol {

    /**
     * URI
     */
    const val URL = "usr/lo"

    object Result {

        const val SUCCEED = 0

        const val FAILURE = 1

    }

}
