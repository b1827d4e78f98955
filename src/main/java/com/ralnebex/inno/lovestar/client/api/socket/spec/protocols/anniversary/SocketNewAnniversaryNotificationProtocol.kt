package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.anniversary

/**
 * Inbound push for a newly added anniversary; referid links it to an anniversary id, and msg
 * carries the data.
 */
object SocketNewAnniversaryNotificationProtocol {
    const val NAME = "ANNVRSRSADDN"

    object Inbound {
        // The id of the corresponding anniversary.
        const val ANNIVERSARY_ID = "referid"
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The inner text.
        const val TEXT = "t"
        // The unique identifier of the message.
        const val UUID = "uuid"
        // The inner data.
        const val DATA = "msg"
    }
}
