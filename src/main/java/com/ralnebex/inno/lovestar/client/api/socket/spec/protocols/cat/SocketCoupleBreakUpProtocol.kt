package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.cat

/**
 * The protocol/request for breaking up a couple.
 */
object SocketCoupleBreakUpProtocol {
    const val NAME = "CPLBRKUP"

    /**
     * Only msuid and uuid; no message payload is defined for a break-up.
     */
    object Inbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The unique identifier of the message.
        const val UUID = "uuid"
    }
}
