/*
 * Defines the endpoint path, the outbound id key, and result codes. Beyond 0 and 1, three codes
 * tell apart an already opened, expired or missing packet.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.redpacket

object HttpOpenRedPacketProtocol {
    const val URL = "csh/opnhb"

    object Outbound {
        const val ID = "id"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val ALREADY_OPENED = 50025
        const val EXPIRED = 50026
        const val NOT_EXIST = 50027
    }
}
