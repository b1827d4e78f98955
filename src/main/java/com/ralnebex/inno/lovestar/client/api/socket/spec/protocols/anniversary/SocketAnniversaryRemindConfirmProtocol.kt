package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.anniversary

/**
 * The protocol/request for confirming that a reminder of an anniversary is received.
 */
object SocketAnniversaryRemindConfirmProtocol {
    /**
     * Keys mirror SocketAnniversaryRemindProtocol.Inbound; keep the two objects in step when
     * renaming.
     */
    const val NAME = "ANNVRSRSCNFRM"

    object Outbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The unique identifier of the message.
        const val UUID = "uuid"
    }
}
