package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.calendar

/**
 * The calendar protocol/request for reminding of an anniversary and/or schedule notice.
 */
object SocketCalendarRemindProtocol {
    const val NAME = "CLNDRN"

    /**
     * Same key set as SocketNewAnniversaryNotificationProtocol.Inbound, but referid here holds a
     * calendar remind id, not an anniversary id.
     */
    object Inbound {
        // The id of the corresponding calendar remind.
        const val CALENDAR_REMIND_ID = "referid"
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
