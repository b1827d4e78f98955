package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.cat

/**
 * The protocol/request for recalling the cat.
 */
object SocketCoupleRecallCatProtocol {
    const val NAME = "CPLRCLLCT"

    /**
     * Same key set as SocketCoupleBindProtocol.Inbound; only NAME tells the two apart.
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
