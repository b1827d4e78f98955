/*
 * Path, request key and result codes for confirming an access token; the "atk" key matches the
 * token key in the refresh reply.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpConfirmTokenProtocol {

    /**
     * URI
     */
    const val URL = "v1/usr/ctk"

    object Outbound {

        /**
         * Access Token
         */
        const val TOKEN = "atk"

    }

    object Result {

        const val SUCCEED = 0

        const val FAILURE = 1

    }

}
