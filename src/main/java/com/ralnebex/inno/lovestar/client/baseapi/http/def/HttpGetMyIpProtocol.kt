/*
 * Path, reply keys and success code for the request that returns the client's IP address and ISO
 * country code.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpGetMyIpProtocol {

    /**
     * URI
     */
    const val URL = "sys/ip"

    object Inbound {

        const val IP_ADDRESS = "ip"

        const val ISO_COUNTRY_CODE = "isocc"
    }

    object Result {

        const val SUCCEED = 0

    }
}
