package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.cat

/**
 * The protocol/request for binding a couple.
 */
object SocketCoupleBindProtocol {
    const val NAME = "CPLBND"

    /**
     * The message sits under ctt here, not under msg or t as in other protocols.
     */
    object Inbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The unique identifier of the message.
        const val UUID = "uuid"
        // The message.
        const val MESSAGE = "ctt"
    }
}
