package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.calendar

/**
 * The confirmation calendar reminder protocol.
 */
object SocketCalendarRemindConfirmProtocol {
    /**
     * Keys mirror SocketCalendarRemindProtocol.Inbound msuid and uuid; keep them in step.
     */
    const val NAME = "CLNDRCNFRM"

    object Outbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The unique identifier of the message.
        const val UUID = "uuid"
    }
}
