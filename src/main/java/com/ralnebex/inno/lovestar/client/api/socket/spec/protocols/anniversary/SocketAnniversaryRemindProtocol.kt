package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.anniversary

/**
 * The protocol/request for reminding of an anniversary.
 */
object SocketAnniversaryRemindProtocol {
    /**
     * NAME extends the ANNVRSRS prefix of the list protocol, so match names exactly, not by
     * prefix.
     */
    const val NAME = "ANNVRSRSN"

    object Inbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The unique identifier of the message.
        const val UUID = "uuid"
    }
}
