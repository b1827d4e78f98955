/*
 * Holds the endpoint path, the cursor key sent out, the cursor, end and BL keys read back, and the
 * result codes for this request.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.redpacket

object HttpGetNotReceivedRedPacketProtocol {
    const val URL = "csh/gtntopnhb"

    object Outbound {
        const val CURSOR = "csr"
    }

    object Inbound {
        const val CURSOR = "csr"
        const val END = "ise"
        const val BL = "bl"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
    }
}
