/*
 * Message name and outbound keys for one socket message that carries a list of requests.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile

object SocketCombinedRequestProtocol {
    const val NAME = "BS"

    object Outbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"
        const val REQUEST_DATA_LIST = "s"
    }
}
